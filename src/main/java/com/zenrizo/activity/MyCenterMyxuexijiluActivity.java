/*
 * Shows the current user's own study records and opens a record's detail screen on tap. init sets
 * the titles, installs the pull-to-refresh listener and calls getUserInfo, which posts an
 * encrypted "Study"/"List" request without a u_id. The response handler builds the adapter on the
 * first successful reply and appends later pages to it. lastId, shared with getParams, holds the
 * paging position between requests.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.adapter.MyCenterMyxuexijiluAdapter;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.entity.StudyRecordWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshListView;

import java.util.Map;

import org.json.JSONObject;

/**
 * @info 学习记录
 */
public class MyCenterMyxuexijiluActivity extends BaseActivity {
	/**
	 * Stays null until a reply with code "100" arrives; that null check decides whether a reply
	 * builds the list or is appended to it.
	 */
	private MyCenterMyxuexijiluAdapter myxuexijiluAdapter;

	private PullToRefreshListView listView_xuexijilu;

	View v;
	private TextView tv_zhanghu_title;

	@Override
	protected View findView(Context context) {
		v = View.inflate(context, R.layout.layout_mycenter_myxuexijilu, null);
		return v;
	}

	@Override
	protected void init() {

		tv_tt.setText("我的学习");
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_left.setText("返回");
		tv_zhanghu_title = (TextView) v.findViewById(R.id.tv_xuexijilu_title);
		tv_zhanghu_title.setText("学习记录");
		listView_xuexijilu = (PullToRefreshListView) v
				.findViewById(R.id.listView_xuexijilu);
		listView_xuexijilu.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Each pull fetches the page after the stored lastId and appends it instead of
				// reloading from the start.
				getUserInfo();

			}
		});
		getUserInfo();
		ll_left.setOnClickListener(this);

	}

	/**
	 * Null before the first successful reply, so the first request omits lastId; after that, each
	 * successful reply replaces it.
	 */
	String lastId;

	public void getUserInfo() {
		destroy();

		try {
			String url = UrlConstant.getHttpUrl("");

			executeRequest(new NewStringRequest(Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								Gson gson=new Gson();
								StudyRecordWrapper  studyRecordWrapper=  gson.fromJson(response, StudyRecordWrapper.class);

								// Any other return code leaves the list and lastId unchanged, and
								// the refresh still ends below.
								if (studyRecordWrapper.getReturnCode().equals("100")) {

									if (myxuexijiluAdapter == null) {

										myxuexijiluAdapter = new MyCenterMyxuexijiluAdapter(
												getLayoutInflater(),
												context,studyRecordWrapper.getData());
										((ListView) listView_xuexijilu.getRefreshableView())
										.setAdapter(myxuexijiluAdapter);
										((ListView) listView_xuexijilu.getRefreshableView())
										.setOnItemClickListener(new AdapterView.OnItemClickListener() {

											// Looks up the tapped record in the list of the reply
											// that created the adapter and routes by table_type.
											// No u_id is passed here, and "work" records are
											// opened without the isTeacher flag.
											@Override
											public void onItemClick(
													AdapterView<?> parent, View view,
													int position, long id) {
												if(studyRecordWrapper.getData().get(position).getTable_type().equals("read")){
													Intent i = new Intent(context,
															ReadActivity.class);
													i.putExtra("isPlanShare", true);
													i.putExtra("readid",studyRecordWrapper.getData().get(position).getW_id());
													i.putExtra("grade",studyRecordWrapper.getData().get(position).getGrade());
													i.putExtra("r_type",studyRecordWrapper.getData().get(position).getR_type());
													startActivityForResult(i, 22);
												}else if(studyRecordWrapper.getData().get(position).getTable_type().equals("specialty")){
													Intent i=new Intent(context,KaoShishitiActivity.class);
													i.putExtra("isRecord", true);
													i.putExtra("id",studyRecordWrapper.getData().get(position).getW_id());
													i.putExtra("ltype", studyRecordWrapper.getData().get(position).getR_type_name());
													startActivity(i);		
												}else if(studyRecordWrapper.getData().get(position).getTable_type().equals("work")){
													Intent i=new Intent(context,MyCenterMyxuexijiluCountActivity.class);
													i.putExtra("workid",studyRecordWrapper.getData().get(position).getW_id());
													startActivity(i);
												}
											}
										});
									} else {
										myxuexijiluAdapter.addData(studyRecordWrapper
												.getData());
									}
									lastId = studyRecordWrapper.getLastId();
								}
							} catch (Exception e) {
								Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
							}
							// Placed after the try so that both success and a parse failure stop
							// the refresh indicator.
							listView_xuexijilu.onRefreshComplete();
						}
					}, errorListener(), false, context) {

				@Override
				protected Map<String, String> getParams() {
					ApiParams with = null;
					JSONObject ob;
					try {
						ob = new JSONObject();
						ob.put("class", "Study");
						ob.put("method", "List");
						// pageSize goes as the string "15", and lastId is added only once a page
						// has been received.
						ob.put("pageSize", "15");
						if (lastId != null)
							ob.put("lastId", lastId);
						String string = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						// The JSON text is passed through DESCoder.getParameter and sent as
						// "params" with the header token; any failure while building falls back to
						// an empty parameter map.
						with = new ApiParams().with("params",
								DESCoder.getParameter(string)).with(
										"YII_CSRF_TOKEN", headerInfo.getTokean());
					} catch (Exception e) {
						with = new ApiParams();
					}
					return with;
				}
			});
		} catch (Exception e) {
			// Only a failure while building or queueing the request lands here, and it dismisses
			// the progress dialog.
			dismissProgressDialog();
		}

	}

	@Override
	public Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				listView_xuexijilu.onRefreshComplete();
				Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
			}
		};
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;
		}
	}
}
