/*
 * Lists teachers for the xueyuanId passed in the Intent, paging 15 at a time with a lastId cursor
 * and appending each new page on refresh. When the "isCheck" extra is true, a select-all header
 * row and a right-hand confirm button are set up. Confirm gathers the selected teacher ids into a
 * comma-separated string and starts MyCenterNotifyFabuActivity for result with request code 66. A
 * result code 22 from that screen makes this one return 99 and close. Tapping a teacher row opens
 * SelectedClassActivity with that row's id and name.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.adapter.TeacherListAdapter;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.TeacherEntity;
import com.zenrizo.entity.TeacherWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class TeacherListActivity extends BaseActivity {

	private PullToRefreshListView listView;
	private TeacherListAdapter teacherListAdapter;
	TeacherWrapper teacherWrapper;
	private String lastId;
	View v;
	/**
	 * Read from the "isCheck" extra, defaulting to false; it decides whether the header checkbox
	 * and confirm text are set up and is also handed to the adapter.
	 */
	private boolean isCheck;
	private String[] plain_id;
	private String xueyuanId;
	/**
	 * 全选
	 */
	private CheckBox allcheck;

	@Override
	protected View findView(Context context) {
		v = View.inflate(context, R.layout.activity_test_list, null);
		return v;
	}

	@Override
	protected void init() {
		isCheck=getIntent().getBooleanExtra("isCheck", false);
		tv_tt.setText("选择教师");
		tv_left.setText("返回");
		img_left.setBackgroundResource(R.drawable.img_left);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		xueyuanId=getIntent().getStringExtra("xueyuanId");
		// In selection mode the header is added before any adapter exists, and the select-all
		// checkbox is looked up only after that header has been inflated into the list.
		if (isCheck) {
			tv_right.setText("确定");
			listView.getRefreshableView().addHeaderView(
					getLayoutInflater().inflate(R.layout.item_check_js_top,
							null));
			allcheck = (CheckBox) findViewById(R.id.allcheck);
			allcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Toggles made before the first page has loaded are ignored, because there is
					// no adapter to update yet.
					if (teacherListAdapter == null) {
						return;
					}
					// Copies the checkbox state onto every row loaded so far; rows appended by a
					// later page are not touched until the box is toggled again.
					ArrayList<TeacherEntity> loaded = teacherListAdapter.getData();
					for (int i = 0; i < loaded.size(); i++) {
						loaded.get(i).setSelect(allcheck.isChecked());
						teacherListAdapter.notifyDataSetChanged();
					}
					
				}
			});
		}
		getTeacherList();
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getTeacherList();
			}
		});
		listView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// ListView positions count header views, so the header count is subtracted
						// to get the adapter index. For example, with the select-all header
						// present, position 1 maps to index 0, and a tap on the header itself
						// gives -1 and is ignored.
						int index = position
								- listView.getRefreshableView().getHeaderViewsCount();
						if (index < 0) {
							return;
						}
						Intent intent = new Intent(context,
								SelectedClassActivity.class);
						intent.putExtra("isYuanZhang", true);
						intent.putExtra("id",
								teacherListAdapter.getItem(index));
						intent.putExtra("name",
								teacherListAdapter.getclassName(index));
						context.startActivity(intent);
					}
				});
		ll_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;
		case R.id.tv_right:
			Intent intent = new Intent(TeacherListActivity.this,
					MyCenterNotifyFabuActivity.class);
			// Walks every loaded teacher and appends each selected id plus a comma; selected ids 7
			// and 9 give "7,9,", and the substring below trims the trailing comma to send "7,9".
			ArrayList<TeacherEntity> teacherEntitys = teacherListAdapter.getData();
			String ids="";
			for (int i = 0; i < teacherEntitys.size(); i++) {
				if (teacherEntitys.get(i).isSelect()) {
					ids+=teacherEntitys.get(i).getId()+",";
				}
			}
			// With nothing selected the string stays empty, so a toast is shown and no screen is
			// opened.
			if (ids.equals("")) {
				Toast.makeText(context, "请选择老师", Toast.LENGTH_SHORT).show();
				return;
			}
			intent.putExtra("id", ids.substring(0, ids.length()-1));
			startActivityForResult(intent, 66);
			break;
		default:
			break;
		}
	}

	public void getTeacherList() {
		RequestManager.cancelAll(context);
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(Request.Method.POST, url,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							Gson gson = new Gson();
							try {
								teacherWrapper = gson.fromJson(response,
										TeacherWrapper.class);
								// Only a return code of "100" updates the cursor and the list;
								// other codes change nothing.
								if ("100".equals(teacherWrapper.getReturnCode())) {
									lastId = teacherWrapper.getLastId();
									// A response without a data section is skipped entirely, so
									// the adapter is created from the first page that actually has
									// data and later pages are appended through addData.
									if (teacherWrapper.getData() != null) {
										if (teacherListAdapter==null) {
											teacherListAdapter = new TeacherListAdapter(
													context,
													getLayoutInflater(),
													teacherWrapper.getData(),
													plain_id,isCheck);
											((ListView) listView
													.getRefreshableView())
													.setAdapter(teacherListAdapter);
										}else {
											teacherListAdapter
											.addData(teacherWrapper.getData());
										}
									}
								}
							} catch (Exception e) {
								// The failure is logged with its stack trace and a toast is shown;
								// onRefreshComplete below still runs.
								Log.e("TeacherListActivity", "Failed to handle teacher list response", e);
								Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
							}
							listView.onRefreshComplete();
						}
					}, errorListener(), false, context) {

				// The form has the same shape as the student list, with method TeachList and the
				// id taken from xueyuanId. lastId is added only after a page has been received,
				// and an empty map is sent if building fails.
				@Override
				protected Map<String, String> getParams() {
					ApiParams params;
					JSONObject ob = new JSONObject();
					try {
						ob.put("class", "Dean");
						ob.put("method", "TeachList");
						ob.put("id", xueyuanId);
						ob.put("pageSize", "15");
						if (lastId != null) {
							ob.put("lastId", lastId);
						}
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams()
								.with("params", DESCoder.getParameter(ss))
								.with("YII_CSRF_TOKEN", headerInfo.getTokean());
					} catch (Exception e) {
						params = new ApiParams();
					}
					return params;
				}
			});
		} catch (Exception e) {

		}
	}

	/**
	 * Network errors only stop the refresh animation; lastId is kept, so the next pull retries the
	 * same page.
	 */
	@Override
	public Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				listView.onRefreshComplete();
			}
		};
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the pair of request 66 and result 22 is acted on: this screen reports result 99
		// with an empty Intent to its caller and closes, while every result is still passed to the
		// superclass.
		if (requestCode==66&&resultCode==22) {
			setResult(99, new Intent());
			finishWithAnim();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
