/*
 * Lets the user pick students of one plan from a pull-to-refresh list, type a message into the
 * body field and send it to the picked students. The plan id comes from the "plan_id" intent extra
 * and goes with both the list request and the send request. getStudentPalnList pages through
 * students 100 at a time using lastId, and the check-all box sets the select flag on the loaded
 * entities. Tapping tv_right collects the selected u_ids into a comma-separated string for
 * createLiuyan, which finishes the screen with result code 67 on success.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.adapter.AdapterStudentList;
import com.zenrizo.android_qqcehualistview.SwipeMenuListView;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.SearchStudentEntity;
import com.zenrizo.entity.SearchStudentWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshSwipeMenueListView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class MyCenterTeacherLiuyanActivity extends BaseActivity {

	View v;
	/**
	 * Check-all box; toggling it copies its checked state into the select flag of each loaded
	 * entity.
	 */
	private CheckBox check;

	private PullToRefreshSwipeMenueListView mycenter_mylistview;
	private AdapterStudentList adapterStudentList;
	private String lastId;
	private String plan_id;
	private EditText body;
	private View divider;
	/**
	 * Taken from adapterStudentList.getData() when the first page builds the adapter; while it is
	 * null the check-all listener returns at once.
	 */
	ArrayList<SearchStudentEntity> searchStudentEntity;

	@Override
	protected View findView(Context context) {
		v = View.inflate(context, R.layout.layout_mycenter_mylist2, null);
		return v;
	}

	@Override
	protected void init() {
		tv_left.setText("取消");
		tv_right.setText("完成");
		img_left.setBackgroundResource(R.drawable.img_left);
		plan_id = getIntent().getStringExtra("plan_id");
		tv_tt.setText("留言");
		mycenter_mylistview = (PullToRefreshSwipeMenueListView) v
				.findViewById(R.id.mycenter_mylistview);
		mycenter_mylistview.getRefreshableView().addHeaderView(
				((BaseActivity) context).getLayoutInflater().inflate(
						R.layout.layout_selecte_sdudent_head, null));
		body = (EditText) v.findViewById(R.id.body);
		divider = (View) v.findViewById(R.id.divider);
		check = (CheckBox) v.findViewById(R.id.check);

		// The layout is the same one MyCenterStudentShouCangActivity inflates; this screen makes
		// its body field and divider visible.
		body.setVisibility(View.VISIBLE);
		divider.setVisibility(View.VISIBLE);
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (searchStudentEntity == null) {
					return;
				}
				for (int i = 0; i < searchStudentEntity.size(); i++) {
					searchStudentEntity.get(i).setSelect(check.isChecked());
					// Notifying the adapter redraws the rows with the new flags.
					adapterStudentList.notifyDataSetChanged();
				}
			}
		});

		mycenter_mylistview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

					@Override
					public void onRefresh() {
						getStudentPalnList();
					}
				});
		getStudentPalnList();
		// This runs right after the request is queued, before any response; the response and error
		// handlers call it again.
		mycenter_mylistview.onRefreshComplete();
		ll_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
	}

	// 获取计划的学生列表
	public void getStudentPalnList() {
		// Each call first drops requests RequestManager holds for this context. It then asks for
		// up to 100 students of plan_id after lastId. The first successful page builds the adapter
		// in selectable mode and keeps its data list; later pages go to addData.
		RequestManager.cancelAll(context);
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(
					Request.Method.POST, url, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							try {
								Gson gson = new Gson();

								SearchStudentWrapper searchStudentWrapper = gson
										.fromJson(response,
												SearchStudentWrapper.class);
								if (searchStudentWrapper.getReturnCode()
										.equals("100")) {
									lastId = searchStudentWrapper.getLastId();
									if (adapterStudentList == null
											&& searchStudentWrapper.getData() != null) {
										adapterStudentList = new AdapterStudentList(
												context,
												getLayoutInflater(),
												searchStudentWrapper.getData(),
												true);
										((SwipeMenuListView) mycenter_mylistview
												.getRefreshableView())
												.setAdapter(adapterStudentList);
										searchStudentEntity = adapterStudentList
												.getData();
									} else {
										adapterStudentList
												.addData(searchStudentWrapper
														.getData());
									}

								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
							}
							mycenter_mylistview.onRefreshComplete();
						}
					}, errorListener(), false, context) {

				@Override
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					try {
						ob.put("class", "Student");
						ob.put("method", "List");
						// pageSize is sent here as the string "100".
						ob.put("pageSize", "100");
						ob.put("plan_id", plan_id);
						if (lastId != null)
							ob.put("lastId", lastId);
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						return new ApiParams()
								.with("params", DESCoder.getParameter(ss))
								.with("YII_CSRF_TOKEN", headerInfo.getTokean());
					} catch (Exception e) {
						return new ApiParams();
					}
				}

			});
		} catch (Exception e) {
			// If queuing throws, the pull indicator is ended here because no listener will run.
			mycenter_mylistview.onRefreshComplete();
		}

	}

	@Override
	public Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				mycenter_mylistview.onRefreshComplete();
			}
		};
	}

	/**
	 * Sends the body text to the students in ids, a comma-separated u_id string such as "12,40". A
	 * body that is empty or only whitespace stops with a toast, and nothing is sent.
	 */
	public void createLiuyan(final String ids) {
		if (body.getText().toString().trim().equals("")) {
			Toast.makeText(context, "请填写内容", Toast.LENGTH_SHORT).show();
		} else {
			// The dialog opened here is dismissed after any response, parsable or not, or when
			// queuing throws.
			showProgressDialog();
			try {
				String url = UrlConstant.getHttpUrl("");
				((BaseActivity) context).executeRequest(new NewStringRequest(
						Request.Method.POST, url, new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								try {
									JSONObject ob = new JSONObject(response);
									if ("100".equals(ob
											.getString("returnCode"))) {

										// Result code 67 with an empty intent tells the calling
										// screen that the message was sent.
										setResult(67, new Intent());
										finishWithAnim();
									} else if ("4010".equals(ob
											.getString("returnCode"))) {

									} else {
										// Codes other than "100" and "4010" show the server's
										// returnDesc; "4010" shows nothing and keeps the screen
										// open.
										Toast.makeText(context,
												ob.getString("returnDesc"),
												Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									Toast.makeText(context, "发送失败",
											Toast.LENGTH_SHORT).show();
								}
								// Network errors go to BaseActivity's listener, passed as
								// super.errorListener(), not to this class's override, which only
								// ends the list refresh.
								dismissProgressDialog();

							}
						}, super.errorListener(), false, context) {

					@Override
					protected Map<String, String> getParams() {

						JSONObject ob = new JSONObject();
						try {
							ob.put("class", "Plan");
							ob.put("method", "LeaveamessSend");
							ob.put("pid", plan_id);
							ob.put("allselect", ids);
							// The body is read when the request builds its parameters, after
							// createLiuyan has queued it.
							ob.put("body", body.getText().toString());
							String ss = ob.toString();
							HeaderInfo headerInfo = Tools.getHeaderInfo();
							return new ApiParams().with("params",
									DESCoder.getParameter(ss)).with(
									"YII_CSRF_TOKEN", headerInfo.getTokean());
						} catch (Exception e) {

							return new ApiParams();
						}
					}
				});
			} catch (Exception e) {
				dismissProgressDialog();
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;
		case R.id.tv_right:
			// Before the first page arrives there is no adapter, so tv_right does nothing.
			if (adapterStudentList != null) {
				searchStudentEntity = adapterStudentList.getData();
				String ids = "";
				for (int i = 0; i < searchStudentEntity.size(); i++) {
					if (searchStudentEntity.get(i).isSelect()) {
						// Each selected u_id is followed by a comma; for example, students 12 and
						// 40 give "12,40,".
						ids += searchStudentEntity.get(i).getU_id() + ",";
					}
				}
				if (ids.equals("")) {
					Toast.makeText(context, "请选择留言学生", Toast.LENGTH_SHORT)
							.show();
				} else {
					// The substring drops the trailing comma, turning "12,40," into "12,40".
					createLiuyan(ids.substring(0, ids.length() - 1));
				}
			}

			break;
		}
	}
}
