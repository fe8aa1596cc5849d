/*
 * Lets the user write a message and send it to people picked from a list loaded from the server.
 * init sets up the title bar, the list and the select-all box, then calls getStudentPalnList. That
 * method pages through the list with lastId and fills one adapter, whose data list is also held in
 * studentPlanEntity. When the right title button is tapped, onClick walks the selected rows and
 * calls createLiuyan, which posts the body text; a reply with code 100 sets result 88 and closes
 * the screen. Both requests build a JSON payload, pass it through DESCoder.getParameter and send
 * it together with the token from Tools.getHeaderInfo.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.adapter.AdapterStudentPlanList;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.StudentPlanEntity;
import com.zenrizo.entity.StudentPlanWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshSwipeMenueListView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 作用：创建留言
 */
public class MyCenterLiuyanActivity extends BaseActivity{
	View rootView;
	private PullToRefreshSwipeMenueListView mycenter_mylistview;
	private EditText body;
	private View divider;
	private CheckBox check;
	private AdapterStudentPlanList adapterStudentPlanList;
	/**
	 * Paging cursor taken from the last successful list reply. It is null on the first load, so
	 * the first request carries no lastId and later pulls send the stored cursor.
	 */
	private String lastId;
	/**
	 * Same list object that the adapter returns from getData, so select flags set on it show in
	 * the adapter. It stays null until the first reply builds the adapter.
	 */
	ArrayList<StudentPlanEntity> studentPlanEntity;
	@Override
	protected View findView(Context context) {
		rootView = View.inflate(context, R.layout.layout_mycenter_mylist2, null);
		return rootView;
	}

	@Override
	protected void init() {
		tv_left.setText("取消");
		tv_right.setText("完成");
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_tt.setText("留言");
		mycenter_mylistview = (PullToRefreshSwipeMenueListView)rootView.findViewById(R.id.mycenter_mylistview);
		// The header is added here, before the reply handler later calls setAdapter on the same
		// list view.
		mycenter_mylistview.getRefreshableView().addHeaderView(((BaseActivity)context).getLayoutInflater().inflate(R.layout.layout_selecte_sdudent_head, null));
		body = (EditText)rootView.findViewById(R.id.body);
		divider = rootView.findViewById(R.id.divider);
		check = (CheckBox)rootView.findViewById(R.id.check);
		body.setVisibility(View.VISIBLE);
		divider.setVisibility(View.VISIBLE);
		mycenter_mylistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				getStudentPalnList();
			}
		});
		// Initial load. The pull-to-refresh listener above calls the same method to fetch the next
		// page.
		getStudentPalnList();
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Copies the box state to every loaded row. The null check covers a toggle made
				// before the first list reply arrives.
				for (int i = 0; studentPlanEntity != null && i < studentPlanEntity.size(); i++) {
					studentPlanEntity.get(i).setSelect(check.isChecked());
					adapterStudentPlanList.notifyDataSetChanged();
				}
			}
		});
		ll_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
	}
	public void getStudentPalnList(){
		RequestManager.cancelAll(context);
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity)context).executeRequest(new NewStringRequest(Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								Gson gson = new Gson();
								StudentPlanWrapper studentPlanWrapper = gson
										.fromJson(response, StudentPlanWrapper.class);
								// Only return code "100" changes the list. With any other code the
								// rows stay as they are, and the refresh indicator is still
								// stopped below.
								if(studentPlanWrapper.getReturnCode().equals("100")){
									lastId = studentPlanWrapper.getLastId();
									// The first successful reply creates the adapter and keeps a
									// handle on its data list. Later replies append the next page
									// to that same list.
									if(adapterStudentPlanList == null&&studentPlanWrapper.getData().getList()!=null){
										adapterStudentPlanList = new AdapterStudentPlanList(context, getLayoutInflater(), studentPlanWrapper.getData().getList(),true);
										mycenter_mylistview.getRefreshableView().setAdapter(adapterStudentPlanList);
										studentPlanEntity = adapterStudentPlanList.getData();
									}else{
										adapterStudentPlanList.addData(studentPlanWrapper.getData().getList());
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
							}
							// Runs after a success, a non-100 code or a parse failure, so the
							// refresh indicator stops whenever any reply arrives.
							mycenter_mylistview.onRefreshComplete();
						}
					}, errorListener(), false, context) {
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					ApiParams params;
					try {
						ob.put("class", "StuPlan");
						ob.put("method", "PlanList");
						ob.put("pageSize", "100");
						// Example: after a reply whose lastId is "57", the next pull adds lastId
						// "57" next to class, method and a pageSize of 100.
						if(lastId!=null){
							ob.put("lastId", lastId);
						}
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams().with("params",
								DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN",
								headerInfo.getTokean());
					} catch (Exception e) {
						// If building the payload throws, the request still goes out, with empty
						// params.
						params = new ApiParams();
					}
					return params;
				};
			});
		} catch (Exception e) {
			// If the request cannot be built or queued, no listener will fire, so the refresh
			// indicator is stopped here.
			mycenter_mylistview.onRefreshComplete();
		}
	}
	@Override
	public ErrorListener errorListener() {
		// Used by both requests. It stops the refresh indicator and hides the progress dialog,
		// whichever request failed.
		return new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mycenter_mylistview.onRefreshComplete();
				dismissProgressDialog();
			}
		}; 
	}
	public void createLiuyan(final boolean isStudent,final String ids){
		// Text made only of whitespace counts as empty. No request is sent and a toast asks for
		// content.
		if(body.getText().toString().trim().equals("")){
			Toast.makeText(context, "请填写内容", Toast.LENGTH_SHORT).show();
		}else{
			showProgressDialog();
			try {
				String url = UrlConstant.getHttpUrl("");
				((BaseActivity)context).executeRequest(new NewStringRequest(Method.POST, url,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								try {
									JSONObject ob = new JSONObject(response);
									// On code 100 the caller gets result 88 with an empty intent
									// and the screen closes. Codes other than 100 and 4010 show
									// the server's returnDesc.
									if("100".equals(ob.getString("returnCode"))){
										setResult(88, new Intent()); 
										finishWithAnim();
									}else if("4010".equals(ob.getString("returnCode"))){
									}else{
										Toast.makeText(context, ob.getString("returnDesc"), Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
								}
								// Hides the dialog opened by showProgressDialog after any reply,
								// whether it parsed or not.
								dismissProgressDialog();
							}
						}, errorListener(), false, context) {
					protected Map<String, String> getParams() {
						JSONObject ob = new JSONObject();
						ApiParams params;
						try {
							ob.put("class", "StuPlan");
							ob.put("method", "Send");
							// Type 2 sends the comma-joined ids in allselect. Type 1 adds no
							// allselect field.
							if(isStudent){
								ob.put("type", 2); 
								ob.put("allselect", ids);
							}else{
								ob.put("type", 1); 
							}
							// The text field is read when the request builds its params, not at
							// the moment createLiuyan was called.
							ob.put("body", body.getText().toString()); 
							String ss = ob.toString();
							HeaderInfo headerInfo = Tools.getHeaderInfo();
							params = new ApiParams().with("params",
									DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN",
									headerInfo.getTokean());
						} catch (Exception e) {
							params = new ApiParams();
						}
						return params;
					};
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
			// Does nothing until the first list reply has created the adapter.
			if(adapterStudentPlanList != null){
				studentPlanEntity = adapterStudentPlanList.getData();
				String ids="";
				boolean isStudnet = false;
				// Selected rows of type "0" are gathered into one id list and sent once after the
				// loop. Every other selected row (the teacher) is sent at once as type 1, wherever
				// it stands in the list. Nothing selected means no request.
				for (int i = 0; i < studentPlanEntity.size(); i++) {
					if(studentPlanEntity.get(i).isSelect()){
						if(studentPlanEntity.get(i).getType().equals("0")){
							ids +=studentPlanEntity.get(i).getId()+",";
							isStudnet = true;
						}else{
							createLiuyan(false, studentPlanEntity.get(i).getId());
						}
					}
				}
				// Example: selected type "0" rows with ids 3 and 7 build ids as "3,7,". The
				// substring drops the trailing comma, so "3,7" is sent once.
				if(isStudnet){
					createLiuyan(isStudnet, ids.substring(0, ids.length()-1));
				}
			}
			break;
		default:
			break;
		}
	}
}
