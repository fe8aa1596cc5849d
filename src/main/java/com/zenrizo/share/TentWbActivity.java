/*
 * Lets the user edit and post the share text to Tencent Weibo. onCreate reads openId, token and
 * expires from the "userinfo" preferences. If any of them is empty it starts a login; otherwise it
 * restores the session, builds the Weibo client and shows the editor. On success the login
 * listener saves the credentials, rebuilds the client and shows the editor unless the login came
 * from the change-account button. Sending finishes the activity whatever the outcome.
 */
package com.zenrizo.share;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.open.t.Weibo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zenrizo.activity.R;

import org.json.JSONObject;

public class TentWbActivity extends Activity {
	private EditText content;
	/**
	 * Holds the latest instance until it is destroyed. The login listener uses it for toasts,
	 * preferences and the Weibo client.
	 */
	static Context context;
	public Tencent mTencent;
	private TextView tv_tt;
	private ShareInfo shareInfo;
	private Weibo mWeibo = null;
	/**
	 * Set true by the change-account button and never reset. Once set, later logins do not inflate
	 * the view again.
	 */
	Boolean isChangeAccount=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
		
		context=this;
		shareInfo = (ShareInfo) this.getIntent().getSerializableExtra("ShareInfo");

		SharedPreferences mPrefs = getSharedPreferences("userinfo", 0);
		String openId=mPrefs.getString("openId", "");
		String token=mPrefs.getString("token", "");
		String expires=mPrefs.getString("expires", "");
		
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.commit();
		// If even one saved value is empty, a fresh login starts. No layout is set until that
		// login succeeds.
		if (openId.equals("") || token.equals("") || expires.equals("")) {
			mTencent.login(this, "all", loginListener);
		}else {
			mTencent.setAccessToken(token, expires);
			mTencent.setOpenId(openId);
			mWeibo = new Weibo(this, mTencent.getQQToken());
			initView();
		}
	}
	public void initView(){
		setContentView(R.layout.activity_tent_wb);
		Button changeAccount=(Button) findViewById(R.id.changeAccount);
		Button share=(Button) findViewById(R.id.share);	
		content= (EditText) findViewById(R.id.content);	
		tv_tt= (TextView) findViewById(R.id.tv_tt);
		tv_tt.setText("分享到腾讯微博");
		// Music and video put ShareWebUrl after the description on a new line; other types put
		// ShareUrl there.
		if(shareInfo.shareType==ShareType.shareMusic || shareInfo.shareType==ShareType.shareVideo){
			content.setText(shareInfo.ShareDescription+"\n"+shareInfo.ShareWebUrl);	
		}else{
			content.setText(shareInfo.ShareDescription+"\n"+shareInfo.ShareUrl);	
		}
		
		changeAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				isChangeAccount=true;
				mTencent.login(TentWbActivity.this, "all", loginListener);
			}
		});
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				share();
			}
		});
	}
	public void share(){
		// Text that is blank after trimming only shows a toast. Otherwise the trimmed text is what
		// gets posted.
		if(content.getText().toString().trim().equals("")){
			Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT).show();
		}else{
			// Error, success and cancel all close the activity.
			mWeibo.sendText(content.getText().toString().trim(), new IUiListener() {
				@Override
				public void onError(UiError arg0) {
					finish();
				}
				
				@Override
				public void onComplete(Object arg0) {
					finish();
				}
				
				@Override
				public void onCancel() {
					finish();
				}
			});
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The reference is cleared only if it still points at this instance, so a newer instance's
		// reference survives when an older one is destroyed.
		if (context == this) {
			context = null;
		}
		if (mTencent != null) {
			mTencent.releaseResource();
		}
	}
	IUiListener loginListener=new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			String accessToken;
			String expires_in;
			String openId;
			try {
				accessToken = values.getString("access_token");
				expires_in = values.getString("expires_in");
				openId = values.getString("openid");
				// All three values must be non-empty; otherwise the activity closes.
				if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires_in)&& !TextUtils.isEmpty(openId)){
					mTencent.setAccessToken(accessToken, expires_in);
					mTencent.setOpenId(openId);
					
					// The client is rebuilt with the new token, so after a change of account the
					// next post goes out under that account.
					mWeibo = new Weibo(context, mTencent.getQQToken());
					
					SharedPreferences mPrefs = context.getSharedPreferences("userinfo", 0);
					SharedPreferences.Editor editor=mPrefs.edit();
					editor.putString("openId", openId);
					editor.putString("token", accessToken);
					editor.putString("expires", expires_in);
					editor.commit();

					// The first login shows the editor. After a change of account the editor is
					// already on screen.
					if(!isChangeAccount){
						initView();
					}
				}else{
					finish();
				}
			} catch(Exception e) {	
				finish();
			}
		}
	};
	/**
	 * Filters login responses before doComplete. A null response or an empty JSON object shows a
	 * toast and returns without finishing, so the activity stays open. Errors and cancels close
	 * the activity.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			if (null == response) {
				Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// A response that is not a JSONObject throws ClassCastException here.
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
				return;
			}
			doComplete((JSONObject)response);
			
		}

		/**
		 * Does nothing by default. The login listener overrides it to handle the credentials.
		 */
		protected void doComplete(JSONObject values) {

		}
		@Override
		public void onError(UiError e) {
			finish();
		}
		@Override
		public void onCancel() {
			finish();
		}
	}
}
