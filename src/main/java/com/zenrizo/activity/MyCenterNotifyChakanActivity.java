/*
 * Shows the text of one notification, taken from one of two sources chosen by the isMyNotify
 * extra. When it is true, getNotifyDetaile posts an encrypted "Notify/Detail" request for notifyid
 * and shows the returned content. Otherwise the text comes from a NotifyEntity passed in the
 * "data" extra. init sets result 100 before anything else can finish the screen.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.MyNotifyWrapper;
import com.zenrizo.entity.NotifyEntity;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;

import java.util.Map;

import org.json.JSONObject;

public class MyCenterNotifyChakanActivity extends BaseActivity{
	View view;
	private TextView tv_zuoyebuzhi_neirong;
	private String notifyid;
	private boolean isMyNotify;
	@Override
	protected View findView(Context context) {
		view=View.inflate(context, R.layout.layout_mycenter_notify_chakan, null);
		return view;
	}

	@Override
	protected void init() {
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_left.setText("返回");
		tv_tt.setText("查看发布通知");
		
		tv_zuoyebuzhi_neirong=(TextView)view.findViewById(R.id.tv_zuoyebuzhi_neirong);
		// Defaults to false, so a launcher that omits the flag must supply the "data" extra
		// instead.
		isMyNotify=getIntent().getBooleanExtra("isMyNotify", false);
		if(isMyNotify){
			notifyid=getIntent().getStringExtra("notifyid");
			getNotifyDetaile();
		}else{
			// This requires a NotifyEntity under "data". Without it, getContent is called on null
			// and throws.
			NotifyEntity notifyEntity=(NotifyEntity)getIntent().getSerializableExtra("data");
			tv_zuoyebuzhi_neirong.setText(notifyEntity.getContent());
		}
		
		ll_left.setOnClickListener(this);
		Intent intent = new Intent();
		// The result is set up front, so the caller receives 100 when the user leaves with the
		// back button.
		setResult(100, intent);
	}


	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;
		
		default:
			break;
		}
	}

	public void getNotifyDetaile(){
		RequestManager.cancelAll(context);
		// The progress frame is shown here and is hidden again only on a successful code or a
		// parse exception.
		setProgressFrameVisibility(View.VISIBLE);
		try {
			String url = UrlConstant.getHttpUrl("");
			executeRequest(new NewStringRequest(Request.Method.POST,url, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					try {
						Gson gson = new Gson();
						MyNotifyWrapper myNotifyWrapper=gson.fromJson(response, MyNotifyWrapper.class);
						// The return code is compared as the string "100" after Gson maps the
						// whole response.
						if("100".equals(myNotifyWrapper.getReturnCode())){
							tv_zuoyebuzhi_neirong.setText(myNotifyWrapper.getData().getContent());
							setProgressFrameVisibility(View.GONE);
						}
									
					} catch (Exception e) {
						setProgressFrameVisibility(View.GONE);
						Toast.makeText(MyCenterNotifyChakanActivity.this, "获取通知详情失败", Toast.LENGTH_SHORT).show();
					}
					// This progress view is hidden after every response, whatever the outcome.
					progress.setVisibility(View.GONE);
				}
			}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					JSONObject jsonObj=new JSONObject();
					ApiParams params = null;
					try {
						jsonObj.put("class", "Notify");
						jsonObj.put("method", "Detail");
						// If no notifyid extra was passed, org.json's put with a null value leaves
						// "id" out of the request.
						jsonObj.put("id", notifyid);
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
		}
	}
}
