/*
 * Collects a typed answer for one homework item and submits it. init copies the item's id, title,
 * body and list position from the launching intent and shows the title and body. The right header
 * button calls getUserInfo, which rejects a blank answer and otherwise posts an encrypted
 * "Complete/Submit" request. On returnCode 100 the screen returns result 1 with the position and
 * answer text, so the list can update that row.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;

import java.util.Map;

import org.json.JSONObject;

public class MyCenterMyzuoyeCountActivity extends BaseActivity{
	View view;
	private TextView tv_fanwents, tv_fanwen;
	private TextView tv_zuoye_wenti,tv_zuoye_miaosu;
	private EditText edt_daan;
	private String study;
	/**
	 * Read with getInt, so it is 0 if the launcher sent no "workid" extra.
	 */
	int workid;
	String worktitle;
	String workbody;
	/**
	 * Row index in the calling list. It is handed back unchanged so the caller knows which row to
	 * update.
	 */
	int position;
	@Override
	protected View findView(Context context) {
		view=View.inflate(context, R.layout.layout_mycenter_myzuoye_count, null);
		return view;
	}

	@Override
	protected void init() {
		tv_tt.setText("我的作业");
		tv_left.setText("取消");
		tv_right.setText("完成");
		
		tv_zuoye_wenti=(TextView)view.findViewById(R.id.tv_zuoye_wenti);
		tv_zuoye_miaosu=(TextView)view.findViewById(R.id.tv_zuoye_miaosu);
		edt_daan=(EditText)view.findViewById(R.id.edt_daan);
		
		// getExtras() is non-null only when the launcher attached extras. MyCenterMyzuoyeActivity
		// always attaches these four.
		workid=getIntent().getExtras().getInt("workid");
		worktitle=getIntent().getExtras().getString("worktitle");
		workbody=getIntent().getExtras().getString("workbody");
		position=getIntent().getExtras().getInt("position");
		
		tv_fanwents = (TextView) view.findViewById(R.id.tv_fanwents);
		tv_fanwen = (TextView) view.findViewById(R.id.tv_fanwen);

		tv_zuoye_wenti.setText(worktitle);
		tv_zuoye_miaosu.setText(workbody);
		ll_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
	}


	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;
		case R.id.tv_right:
			getUserInfo();
			break;

		default:
			break;
		}
	}
	
	public void getUserInfo(){
		// The blank check trims the text, so an answer of only spaces is rejected. The text
		// actually sent at 302 is not trimmed.
		if(edt_daan.getText().toString().trim().equals("")){
			Toast.makeText(context, "请先答题", Toast.LENGTH_SHORT).show();
		}else{
			showProgressDialog();
			// destroy() from BaseActivity runs before the new submit is queued.
			destroy();
			try {
				String url = UrlConstant.getHttpUrl("");
				executeRequest(new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dismissProgressDialog();
						try {
								JSONObject json = new JSONObject(response);
							if (json.getInt("returnCode") == 100) {
								Intent intent=new Intent();
								intent.putExtra("position", position);
								// The answer is read from the field again when the response
								// arrives, so it is whatever the field holds at that moment.
								intent.putExtra("answer", edt_daan.getText().toString());
								setResult(1, intent);
								finishWithAnim();
							}else if(json.getInt("returnCode") != 4010){
								Toast.makeText(context, json.getString("returnDesc"), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// Reached when the response is not JSON or lacks returnCode. The
							// progress dialog has already been dismissed above.
							Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
						}
					}
				}, errorListener(), false, context) {

					@Override
					protected Map<String, String> getParams() {
						JSONObject jsonObj=new JSONObject();
						ApiParams params = null;
						try {
							jsonObj.put("class", "Complete");
							jsonObj.put("method", "Submit");
							jsonObj.put("wid", workid);
							jsonObj.put("body", edt_daan.getText().toString());
							String s = jsonObj.toString();
							HeaderInfo header = Tools.getHeaderInfo();
							params = new ApiParams().with("params", DESCoder.getParameter(s)).with("YII_CSRF_TOKEN", header.getTokean());
						} catch (Exception e) {
							params = new ApiParams();
						}
						return params;
					}
				});
			} catch (Exception e) {
				// Only catches failures while building or queuing the request. Errors that come
				// later go to errorListener.
				dismissProgressDialog();
			}
		}
		
	}
}
