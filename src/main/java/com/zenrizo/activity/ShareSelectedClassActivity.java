/*
 * Lets the user pick students, grouped by class in an expandable list, and sends the selection to
 * one of several server actions chosen from intent flags. init reads the extras, optionally adds a
 * header with a select-all checkbox and a text body, then getbanjiList loads the classes and
 * builds adapterClass, pre-selecting the ids in plan_id. The confirm button joins the selected
 * student ids into a comma-separated string. It passes that string to Share when isTuijian is set,
 * or to shareORshoucangORtuijian when isShoucang or isShareXd is set. Those two requests return
 * the ids through setResult on returnCode "100" and close the screen.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.zenrizo.adapter.AdapterExpandableSelecteClass;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.ClassEntity;
import com.zenrizo.entity.ClassWrapper;
import com.zenrizo.entity.SearchStudentEntity;
import com.zenrizo.entity.TeacherMyShareWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.OnClickItem;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class ShareSelectedClassActivity extends BaseActivity implements View.OnClickListener{
	private ExpandableListView elistview;
	private TextView info,body;
	private View divider;
	private CheckBox check;
	private String id,wid,type;
	private AdapterExpandableSelecteClass adapterClass;
	private boolean isShareXdUpdae;
	private boolean isTuijian,isShareXd;
	private String plan_id;
	private boolean isShoucang;
	@Override
	protected View findView(Context context) {
		// The inflated view is kept in v so that init can look up the expandable list inside it.
		v = View.inflate(context, R.layout.layout_expandable_listview, null);
		return v;
	}

	@Override
	protected void init() {
		isTuijian =  getIntent().getBooleanExtra("isTuijian",false);
		isShoucang =getIntent().getBooleanExtra("isShoucang",false);
		plan_id = getIntent().getStringExtra("plan_id");
		isShareXd =   getIntent().getBooleanExtra("isShareXd",false);
		tv_tt.setText("选择班级");
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_left.setText("返回");
		tv_right.setText("确定");
		elistview = (ExpandableListView) v.findViewById(R.id.expandableListView);
		tv_right.setOnClickListener(this);
		ll_left.setOnClickListener(this);
		isTuijian = getIntent().getBooleanExtra("isTuijian",false);
		isShoucang = getIntent().getBooleanExtra("isShoucang",false);
		plan_id = getIntent().getStringExtra("plan_id");
		// isTuijian is checked first. info, body, divider and check are assigned only in the
		// header branch, which runs when isShoucang or isShareXd is set and isTuijian is not.
		if(isTuijian){
			id = getIntent().getStringExtra("id");
			tv_tt.setText("我的推荐");
		}else if(isShoucang || isShareXd){
			View head = getLayoutInflater().inflate(R.layout.layout_selecte_sdudent_head, null);
			info = (TextView)head.findViewById(R.id.info);
			body = (TextView)head.findViewById(R.id.body);
			divider = head.findViewById(R.id.divider);
			check = (CheckBox)head.findViewById(R.id.check);
			type = getIntent().getStringExtra("type");
			wid = getIntent().getStringExtra("wid");
			id = getIntent().getStringExtra("id");
			String strbody = getIntent().getStringExtra("body");
			if(strbody!=null){
				body.setText(strbody);
			}
			// Select-all is forwarded to the adapter; before the class list has loaded,
			// adapterClass is null and toggling does nothing.
			check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					if (adapterClass != null) {
						adapterClass.selecteAll(arg1);
					}
				}
			});
			// type picks the header and title labels. Only "share" and the isShareXd case make
			// body and divider visible; in the other cases they keep whatever visibility the
			// layout gives them.
			if("zuoye".equals(type)){
				tv_tt.setText("布置阅读");
				info.setText("布置阅读");
			}else if("share".equals(type)){
				body.setVisibility(View.VISIBLE);
				divider.setVisibility(View.VISIBLE);
				info.setText("分享");
				tv_tt.setText("我的分享");
			}else if("tuijian".equals(type)){
				info.setText("推荐");
				tv_tt.setText("我的推荐");
			}else if(isShareXd){
				body.setVisibility(View.VISIBLE);
				divider.setVisibility(View.VISIBLE);
				info.setText("分享心得");
				tv_tt.setText("分享心得");
			}
			// The header is added here, before getbanjiList's response sets the adapter, which
			// keeps the addHeaderView-before-setAdapter order that older ListView versions
			// require.
			elistview.addHeaderView(head);
		}else if(isShareXd){
			isShareXdUpdae  =getIntent().getBooleanExtra("isShareXdUpdae",false);
		}
		getbanjiList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;
		case R.id.tv_right:
			if(isShareXd){
				// In share-notes mode, an empty body blocks submission with a toast before any ids
				// are collected.
				if(body.getText().toString().trim().equals("")){
					Toast.makeText(context, "请填写心得", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			if(adapterClass!=null){
				ArrayList<ClassEntity> classEntitys = adapterClass.getData();
				if(classEntitys!=null && classEntitys.size()>0){
					// Every selected student across all classes is appended with a trailing comma,
					// and the last comma is cut off below; for example, selecting 12 and 30 gives
					// "12,30," and then "12,30". No selection gives "", and nothing is sent if the
					// adapter holds no classes.
					String plain_id = "";
					for (int i = 0; i < classEntitys.size(); i++) {
						ArrayList<SearchStudentEntity>stulist = classEntitys.get(i).getStulist();
						if(stulist!=null && stulist.size()>0){
							for (int j = 0; j < stulist.size(); j++) {
								if(stulist.get(j).isSelect()){
									plain_id += stulist.get(j).getId()+",";
								}
							}
						}
					}
					if(isTuijian){
						Share(plain_id.length()>0?plain_id.substring(0, plain_id.length()-1):"");
					}else if(isShoucang || isShareXd){
						shareORshoucangORtuijian(plain_id.length()>0?plain_id.substring(0, plain_id.length()-1):"");
					}
				}					
			}
			break;
		}
		// Every click is passed on to the base class after the local handling.
		super.onClick(v);
	}
	public void getbanjiList(){
		// Before loading the list, it cancels the pending requests tagged with this context.
		RequestManager.cancelAll(context);
		try{
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity)context).executeRequest(new NewStringRequest(Request.Method.POST,url,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				try {
					ClassWrapper classWrapper = gson.fromJson(response, ClassWrapper.class);
					if("100".equals(classWrapper.getReturnCode())){
						String[] plain_ids = null;
						// The ids to pre-select come from plan_id; for example, "3,7" becomes
						// ["3","7"], and a missing plan_id passes null to the adapter.
						if(plan_id!=null){
							plain_ids = plan_id.split(",");
						}
						adapterClass = new AdapterExpandableSelecteClass(context, getLayoutInflater(),(classWrapper.getData()),plain_ids);
						elistview.setAdapter(adapterClass);
						// A group click updates both the adapter's expanded flag and the list's
						// group state, so the two stay in step.
						adapterClass.setOnItemClick(new OnClickItem() {
							
							@Override
							public void clickItem(int position) {
								if(elistview.isGroupExpanded(position)){
									adapterClass.setExpanded(false, position);
									elistview.collapseGroup(position);
								}else{
									adapterClass.setExpanded(true, position);
									elistview.expandGroup(position);
								}
							}
						});
					}else if("4010".equals(classWrapper.getReturnCode())){
						
					}else{
						Toast.makeText(context, classWrapper.getReturnDesc(), Toast.LENGTH_SHORT).show();
					}
			}catch (Exception e) {
				// No progress dialog is shown for this request, so a parse failure only shows a
				// toast.
				Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
			}}
		},errorListener(),false,context){
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					try {
						ob.put("class", "Plan");				
						ob.put("method", "AllPlanStu");		
						String ss = ob.toString();
						HeaderInfo header = Tools.getHeaderInfo();
						return new ApiParams().with("params", DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN", header.getTokean());
					} catch (Exception e) {
						
					}
					return new ApiParams();
				};
		});
		}catch(Exception e){
			
		}
	}
	public void shareORshoucangORtuijian(final String studentIds){
		// The dialog is shown before the request, and the response listener dismisses it after
		// handling any parsed or failed response.
		showProgressDialog();
		try{
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity)context).executeRequest(new NewStringRequest(Request.Method.POST,url,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					Gson gson = new Gson();
					TeacherMyShareWrapper matchCheckWrapper = gson.fromJson(response,TeacherMyShareWrapper.class);
					if("100".equals(matchCheckWrapper.getReturnCode())){
						Intent intent = new Intent();
						// The result carries id in share-notes mode and wid otherwise, together
						// with the joined student ids and the body text.
						if(isShareXd){
							intent.putExtra("id", id);
						}else{
							intent.putExtra("id", wid);
						}
						intent.putExtra("plan_id", studentIds);
						intent.putExtra("body", body.getText().toString().trim());
						setResult(RESULT_OK, intent);
						finishWithAnim();
					}else if("4010".equals(matchCheckWrapper.getReturnCode())){
						
					}else{
						Toast.makeText(context, matchCheckWrapper.getReturnDesc(), Toast.LENGTH_SHORT).show();
					}
			}catch (Exception e) {
				Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
			}
				dismissProgressDialog();
			}
		},errorListener(),false,context){
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					try {
						// type chooses the server class and method, and share-notes mode always
						// uses Sharenotes with the body text. If type matches none of these and
						// isShareXd is false, only wid and studentIds are put in the body.
						if("zuoye".equals(type)){
							ob.put("class", "MyCollection");				
							ob.put("method", "JobPlacement");	
						}else if("share".equals(type) ||isShareXd){
							ob.put("class", "MyCollection");				
							ob.put("method", "Sharenotes");		
							ob.put("body", body.getText().toString().trim());
						}
						else if("tuijian".equals(type)){
							ob.put("class", "MyCollection");				
							ob.put("method", "Recom");		
						}
						// Share-notes mode sends id only when it is not null; the other modes
						// always put wid, even when it is null.
						if(isShareXd){
							if(id!=null){
								ob.put("id", id);
							}
						}else{
							ob.put("wid", wid);	
						}
						ob.put("studentIds", studentIds);	
						String ss = ob.toString();
						HeaderInfo header = Tools.getHeaderInfo();
						return new ApiParams().with("params", DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN", header.getTokean());
					} catch (Exception e) {
						
					}
					return new ApiParams();
				};
		});
		}catch(Exception e){
			
		}
	}
	/**
	 * Posts a recommendation using rid and plan_select. On any returnCode other than "100", it
	 * shows no toast and only dismisses the dialog.
	 */
	public void Share(final String plan_id){
		showProgressDialog();
		try{
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity)context).executeRequest(new NewStringRequest(Request.Method.POST,url,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					Gson gson = new Gson();
					TeacherMyShareWrapper matchCheckWrapper = gson.fromJson(response,TeacherMyShareWrapper.class);
					if("100".equals(matchCheckWrapper.getReturnCode())){
						Intent intent = new Intent();
						intent.putExtra("id", id);
						intent.putExtra("plan_id", plan_id);
						setResult(RESULT_OK, intent);
						finishWithAnim();
					}
			}catch (Exception e) {
				Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
			}
				dismissProgressDialog();
			}
		},errorListener(),false,context){
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					try {
							ob.put("class", "MyShare");				
							ob.put("method", "Share");		
							ob.put("rid", id);	
							ob.put("plan_select", plan_id);
						String ss = ob.toString();
						HeaderInfo header = Tools.getHeaderInfo();
						return new ApiParams().with("params", DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN", header.getTokean());
					} catch (Exception e) {
						
					}
					return new ApiParams();
				};
		});
		}catch(Exception e){
			
		}
	}
}
