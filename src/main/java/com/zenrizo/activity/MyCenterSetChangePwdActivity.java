/*
 * Lets the logged-in user change their password. init shows the stored email and swaps each
 * field's background on focus. onClick validates the three fields when the right title button is
 * tapped, and changePassword then posts the request. The body is a JSON object naming the class,
 * the method and the passwords, encoded by DESCoder.getParameter and sent with the YII_CSRF_TOKEN
 * value from Tools.getHeaderInfo. On return code "100" the new password is written into the saved
 * user info and the screen closes.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.entity.ClassWrapper;
import com.zenrizo.entity.UserInfoEntity;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;

import java.util.Map;

import org.json.JSONObject;

public class MyCenterSetChangePwdActivity extends BaseActivity {
	
	View v ;
	/**
	 * edt_newpwds holds the repeated entry of the new password and is compared against edt_newpwd.
	 */
	private EditText edt_newpwd,edt_newpwds,edt_oldpwd;
	private TextView tv_email;
	@Override
	protected View findView(Context context) {
		v = View.inflate(context, R.layout.layout_mycenter_set_changepwd, null) ;
		return v;
	}

	@Override
	protected void init() {
		tv_left.setText("取消") ;
		tv_tt.setText("修改密码") ;
		tv_right.setText("完成") ;
		
		edt_newpwd = (EditText) v.findViewById(R.id.edt_newpwd) ;
		edt_newpwds = (EditText) v.findViewById(R.id.edt_newpwds) ;
		edt_oldpwd = (EditText) v.findViewById(R.id.edt_oldpwd) ;
		tv_email = (TextView) v.findViewById(R.id.tv_email) ;
		// The email comes from the stored user info and is only displayed, not edited.
		tv_email.setText(Tools.getUserInfo().getmEmaile()) ;
		
		
		ll_left.setOnClickListener(this) ;
		tv_right.setOnClickListener(this) ;
		
		// The three focus listeners swap pwd_f and pwd_n, so only the focused field shows the
		// highlighted background.
		edt_oldpwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					edt_oldpwd.setBackgroundResource(R.drawable.pwd_f);
				} else {
					edt_oldpwd.setBackgroundResource(R.drawable.pwd_n);
				}
			}
		});
		
		edt_newpwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					edt_newpwd.setBackgroundResource(R.drawable.pwd_f);
				} else {
					edt_newpwd.setBackgroundResource(R.drawable.pwd_n);
				}
			}
		});

		edt_newpwds.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					edt_newpwds.setBackgroundResource(R.drawable.pwd_f);
				} else {
					edt_newpwds.setBackgroundResource(R.drawable.pwd_n);
				}
			}
		});
		
		
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_left://返回
			finishWithAnim();
			break;
		case R.id.tv_right://修改密码
			// Checks run in order and stop at the first failure with a toast: old empty, new
			// empty, repeat empty, mismatch, then the password rule. Inputs are trimmed, so "   "
			// counts as empty and "abc " matches "abc".
			if(edt_oldpwd.getText().toString().trim().equals("")){
				Toast.makeText(context, "请输入旧密码", Toast.LENGTH_SHORT).show();
				return;
			}
			if(edt_newpwd.getText().toString().trim().equals("")){
				Toast.makeText(context, "请输入新密码", Toast.LENGTH_SHORT).show();
				return;
			}
			if(edt_newpwds.getText().toString().trim().equals("")){
				Toast.makeText(context, "请再输入新密码", Toast.LENGTH_SHORT).show();
				return;
			}
			if(!edt_newpwd.getText().toString().trim().equals(edt_newpwds.getText().toString().trim())){
				Toast.makeText(context, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Only the new password is checked against Tools.chechInputPassWord; a failure shows
			// the R.string.inputpassword message.
			if(!Tools.chechInputPassWord(edt_newpwd.getText().toString().trim())){
				Toast.makeText(context,
						this.getResources().getString(R.string.inputpassword),
						Toast.LENGTH_SHORT).show();
				return;
			}
			changePassword();
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 修改密码
	 * **/
	public void changePassword(){
		// The progress dialog opened here is dismissed at the end of onResponse, after either the
		// success or the failure branch.
		showProgressDialog();
		String url = UrlConstant.getHttpUrl("");
		((BaseActivity) context).executeRequest(new NewStringRequest(
				Request.Method.POST, url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						try {
							ClassWrapper classWrapper = gson.fromJson(response,
									ClassWrapper.class);
							// "100" is the only code treated as success.
							if ("100".equals(classWrapper.getReturnCode())) {
								UserInfoEntity userInfoEntity=Tools.getUserInfo();
								// The field is read again when the reply arrives, and its trimmed
								// text is what gets saved.
								userInfoEntity.setMpassword(edt_newpwd.getText().toString().trim());
								Tools.saveUserInfo(userInfoEntity);
								Toast.makeText(context, classWrapper.getReturnDesc(), Toast.LENGTH_SHORT).show();
								finishWithAnim();
							} else if(!"4010".equals(classWrapper.getReturnCode())){
								Toast.makeText(context, classWrapper.getReturnDesc(), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(context, "修改密码失败，请重试", Toast.LENGTH_SHORT).show();
						}
						dismissProgressDialog();
					}
				}, errorListener(), false, context) {

			@Override
			protected Map<String, String> getParams() {

				ApiParams params;
				JSONObject ob = new JSONObject();
				try {
					ob.put("class", "UserInfo");
					ob.put("method", "ModifyPassword");
					ob.put("pwd", edt_newpwd.getText().toString().trim());
					ob.put("qpwd", edt_newpwd.getText().toString().trim());
					ob.put("ypwd", edt_oldpwd.getText().toString().trim());
					String ss = ob.toString();
					HeaderInfo headerInfo = Tools.getHeaderInfo();
					// The whole JSON string travels as the single "params" value after
					// DESCoder.getParameter, alongside the token.
					params = new ApiParams().with("params", DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN",headerInfo.getTokean());
				} catch (Exception e) {
					 params = new  ApiParams();
				}
				return params;
			}
		});
	}
}
