/*
 * Shows a user's enrollment details for a match. init loads the header image from the picUrl extra
 * and then calls getEnrollInfo. That method POSTs a DES-encoded JSON request carrying a CSRF
 * token. It parses the reply into MatchCheckWrapper and, when the return code is "100", fills the
 * photo and the nine text fields. The progress frame is shown before the request and hidden on
 * success or on a parsing error.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.MatchCheckWrapper;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;

import java.util.Map;

import org.json.JSONObject;

public class MatchCheckActivity extends BaseActivity {
	View v ;
	private CanCutImageView img_match ;
	private CanCutImageView img_match_check ;
	private TextView tv_match_check_name ;
	private TextView tv_match_check_btime ;
	private TextView tv_match_check_address ;
	private TextView tv_match_check_tutor ;
	private TextView tv_match_check_school ;
	private TextView tv_match_check_pro ;
	private TextView tv_match_check_phone ;
	private TextView tv_match_check_email ;
	private TextView tv_match_check_way ;
	
	/**
	 * Comes from the launching intent's "picUrl" extra and is null if the caller did not set it.
	 */
	private String picUrl ;
	@Override
	protected View findView(Context context) {
		v = getLayoutInflater().inflate(R.layout.match_check, null);
		return v;
	}

	@Override
	protected void init() {
		picUrl = getIntent().getStringExtra("picUrl");
		tv_left.setText("返回");
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_tt.setText("报名信息");
		
		// Lookups go through v, the layout inflated in findView, so findView must run before init.
		img_match = (CanCutImageView) v.findViewById(R.id.img_match);
		img_match_check = (CanCutImageView) v.findViewById(R.id.img_match_check);
		tv_match_check_name = (TextView) v.findViewById(R.id.tv_match_check_name);
		tv_match_check_btime = (TextView) v.findViewById(R.id.tv_match_check_btime);
		tv_match_check_address = (TextView) v.findViewById(R.id.tv_match_check_address);
		tv_match_check_tutor = (TextView) v.findViewById(R.id.tv_match_check_tutor);
		tv_match_check_school = (TextView) v.findViewById(R.id.tv_match_check_school);
		tv_match_check_pro = (TextView) v.findViewById(R.id.tv_match_check_pro);
		tv_match_check_phone = (TextView) v.findViewById(R.id.tv_match_check_phone);
		tv_match_check_email = (TextView) v.findViewById(R.id.tv_match_check_email);
		tv_match_check_way = (TextView) v.findViewById(R.id.tv_match_check_way);
		
		img_match.setViewSizeProportion(750, 480);
		img_match.setImageUrl(picUrl, RequestManager.getImageLoader(), 0);
		getEnrollInfo();
		ll_left.setOnClickListener(this);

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
	
	public void getEnrollInfo(){
		// The frame stays visible until onResponse hides it, either after a "100" reply or in the
		// catch block.
		setProgressFrameVisibility(View.VISIBLE);
		try {
			String param = "" ;
			String url = UrlConstant.getHttpUrl(param);
			((BaseActivity) context).executeRequest(new NewStringRequest(Request.Method.POST, url, 
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								Gson gson = new Gson();
								MatchCheckWrapper matchCheckWrapper = gson.fromJson(response, MatchCheckWrapper.class);
								// Any return code other than "100" leaves every field as it was
								// and shows no message.
								if("100".equals(matchCheckWrapper.getReturnCode())){
									// The server returns only the face path, so it is appended to
									// UrlConstant.uplodfile to form the full image URL.
									img_match_check.setImageUrl(UrlConstant.uplodfile+matchCheckWrapper.getData().getFace(), 
											RequestManager.getImageLoader(), 0);
									tv_match_check_name.setText(matchCheckWrapper.getData().getName());						
									tv_match_check_btime.setText(matchCheckWrapper.getData().getBirthday());						
									tv_match_check_address.setText(matchCheckWrapper.getData().getAdd());						
									tv_match_check_school.setText(matchCheckWrapper.getData().getSchool());						
									tv_match_check_tutor.setText(matchCheckWrapper.getData().getTutor());						
									tv_match_check_pro.setText(matchCheckWrapper.getData().getMajor());						
									tv_match_check_phone.setText(matchCheckWrapper.getData().getPhone());						
									tv_match_check_email.setText(matchCheckWrapper.getData().getEmail());						
									tv_match_check_way.setText(matchCheckWrapper.getData().getPathway());						
										
									setProgressFrameVisibility(View.GONE);
								}
							} catch (Exception e) {
								setProgressFrameVisibility(View.GONE);
								Log.e("MatchCheckActivity", "EnrollInfo response handling failed", e);
								Toast.makeText(MatchCheckActivity.this, "获取报名信息失败", Toast.LENGTH_SHORT).show();
							}
							// Runs on both the success path and the exception path.
							progress.setVisibility(View.GONE);
						}
					}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					ApiParams params ;
					try {
						ob.put("class", "Megatab");
						ob.put("method", "EnrollInfo");
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams()
								.with("params", DESCoder.getParameter(ss))
								.with("YII_CSRF_TOKEN", headerInfo.getTokean());
					} catch (Exception e) {
						// If encoding or header lookup throws, the request is still sent, but with
						// an empty parameter map.
						params= new ApiParams();
					}
					return params;
				};
			});

		} catch (Exception e) {
		}
	}
}
