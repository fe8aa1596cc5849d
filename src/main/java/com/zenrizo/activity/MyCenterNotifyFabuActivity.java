/*
 * Lets the user write a notification body and publish it with an encrypted "Notify/Create"
 * request. The pid comes from the launching intent's "id" extra. The right header button calls
 * createWork, which rejects blank text, shows a progress dialog, cancels pending requests and
 * posts. On returnCode "100" the screen sets result 22 and closes; other codes show the server's
 * message, except 4010.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;

import java.util.Map;

import org.json.JSONObject;

public class MyCenterNotifyFabuActivity extends BaseActivity{
	View view;
	private EditText edt_zuoyebuzhi_neirong;
	/**
	 * Parent id sent as pid. It is null if the launcher passed no "id" extra, and org.json's put
	 * then leaves pid out of the request.
	 */
	private String id;
	@Override
	protected View findView(Context context) {
		view=View.inflate(context, R.layout.layout_mycenter_notify_fabu, null);
		return view;
	}

	@Override
	protected void init() {
		
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_left.setText("返回");
		tv_right.setText("完成");
		
		edt_zuoyebuzhi_neirong=(EditText)view.findViewById(R.id.edt_zuoyebuzhi_neirong);
		tv_tt.setText("编辑通知");
		id=getIntent().getStringExtra("id");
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
			createWork();
			break;
		default:
			break;
		}
	}

	public void createWork(){
		// Text of only spaces counts as empty. The body sent at 645 is the untrimmed text.
		if(edt_zuoyebuzhi_neirong.getText().toString().trim().equals("")){
			Toast.makeText(context, "请填写内容", Toast.LENGTH_SHORT).show();
		}else{
			showProgressDialog();
			// Pending requests for this context are cancelled first, so a repeated tap does not
			// publish the same text twice while the first post is still in flight.
			RequestManager.cancelAll(context);
			try {
				String url = UrlConstant.getHttpUrl("");
				((BaseActivity)context).executeRequest(new NewStringRequest(Request.Method.POST,url,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								try {
									JSONObject json= new JSONObject(response);
									// getString turns a numeric returnCode into text, so both 100
									// and "100" match here.
									if("100".equals(json.getString("returnCode"))){
										// Result 22 tells the caller a notification was created.
										// The result is set before finishing so the caller
										// receives it.
										setResult(22, new Intent());
										finishWithAnim();
									}else
										if(!"4010".equals(json.getString("returnCode"))){
										Toast.makeText(context, json.getString("returnDesc"), Toast.LENGTH_SHORT).show();
									}
									
								} catch (Exception e) {
									Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
								}
								
								// The dialog is dismissed after every response that arrives,
								// parsed or not. Network errors go through errorListener instead.
								dismissProgressDialog();
							}
						}, errorListener(), false, context) {
					@Override
					protected Map<String, String> getParams() {
						JSONObject jsonObj=new JSONObject();
						ApiParams params = null;
						try {
							jsonObj.put("class", "Notify");
							jsonObj.put("method", "Create");
							jsonObj.put("pid", id);
							jsonObj.put("body", edt_zuoyebuzhi_neirong.getText().toString());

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
				dismissProgressDialog();
			}
		}
		
	}
}
