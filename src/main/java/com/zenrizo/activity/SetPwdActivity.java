/*
 * Lets the user set a new password after an email-and-code step. onCreate reads the email and code
 * from the intent extras. The confirm button checks the two password fields, then getbackpassword
 * posts a DES-encoded JSON body with a CSRF token through RequestManager. prodialog is shown
 * before the request and cleared by dismissProgressDialog in the response paths, and onDestroy
 * cancels the requests tagged with this activity. When returnCode is 100, it also finishes the
 * stored SelectPwdActivity instance so both screens close.
 */
package com.zenrizo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;

import java.util.Map;

import org.json.JSONObject;

public class SetPwdActivity extends Activity implements View.OnClickListener {
	Context context;
	TextView tv_queding;
	private Dialog prodialog;
	private EditText edt_pwd;
	private EditText edt_newpwd;
	private LinearLayout ll_login_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The enter animation is applied before the layout is set; finishWithAnim plays the
		// matching exit pair.
		overridePendingTransition(R.anim.sett_left_in, R.anim.sett_left_out);
		setContentView(R.layout.layout_setpwd);
		context = SetPwdActivity.this;
		tv_queding = (TextView) findViewById(R.id.tv_queding);
		edt_pwd = (EditText) findViewById(R.id.edt_pwd);
		edt_newpwd = (EditText) findViewById(R.id.edt_newpwd);
		ll_login_back = (LinearLayout) findViewById(R.id.ll_login_back);
		tv_queding.setOnClickListener(this);
		ll_login_back.setOnClickListener(this);
		// email and code are read once here and used later by getParams as uname and captcha; they
		// stay null if the extras are absent.
		email = getIntent().getStringExtra("email");
		code = getIntent().getStringExtra("code");
	}

	private String email;
	private String code;
	/**
	 * Builds an error listener that hides the dialog and shows the loading-fail toast;
	 * getbackpassword supplies its own listener instead.
	 */
	public Response.ErrorListener geterr() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				dismissProgressDialog();
				Toast.makeText(SetPwdActivity.this,
						getString(R.string.loading_fail_text),
						Toast.LENGTH_SHORT).show();

			}
		};
	}
	public void showProgressDialog() {
		// Each call creates a new Dialog and overwrites prodialog, so dismissProgressDialog can
		// only reach the most recent one.
		prodialog = new Dialog(this, R.style.alphadialog);
		// A touch outside can still cancel the dialog, even though the key listener below swallows
		// the back key.
		prodialog.setCanceledOnTouchOutside(true);
		prodialog.setContentView(R.layout.dialog_progress);
		prodialog.getWindow().setGravity(Gravity.LEFT | Gravity.TOP);

		WindowManager.LayoutParams layoutparam = prodialog.getWindow()
				.getAttributes();
		// Swallow the back key so the progress dialog stays up
		prodialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				return keyCode == KeyEvent.KEYCODE_BACK;
			}
		});

		// The dialog takes the full screen width and the height of the activity's visible frame,
		// anchored top-left; for example, a 1080-pixel-wide screen with a 1800-pixel visible frame
		// gives a 1080x1800 dialog.
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		Rect rect = new Rect();
		View view = getWindow().getDecorView();
		view.getWindowVisibleDisplayFrame(rect);
		Rect outRect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
		layoutparam.width = metric.widthPixels;
		layoutparam.height = (int) (outRect.height());
		prodialog.getWindow().setAttributes(layoutparam);
		prodialog.show();
	}

	public void dismissProgressDialog() {
		// The null check and reset let several callbacks call this; every call after the first
		// does nothing.
		if (prodialog != null) {
			prodialog.dismiss();
			prodialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		destroy();
		super.onDestroy();

	}

	/**
	 * Requests are tagged with this activity so that destroy can cancel them all at once.
	 */
	public void executeRequest(Request<?> request) {
		RequestManager.addRequest(request, this);
	}

	public void destroy() {
		RequestManager.cancelAll(this);
	}

	public void getbackpassword(boolean loading) {
		try {
			if (loading) {
				showProgressDialog();
			}
			String url = UrlConstant.getHttpUrl("");
			executeRequest(new NewStringRequest(Request.Method.POST, url,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							try {
								JSONObject ob = new JSONObject(response);
								// getInt is used for the 100 check, while the else-if reads the
								// same field with getString; a missing or non-numeric returnCode
								// throws here and lands in the catch, which shows the loading-fail
								// toast.
								int CODE = ob.getInt("returnCode");
								if (CODE == 100) {
									Toast.makeText(SetPwdActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
									// This finishes the current screen and the stored
									// SelectPwdActivity, then finishWithAnim finishes again and
									// applies the exit animation.
									finish();
									if (SelectPwdActivity.selectActivity != null) {
										SelectPwdActivity.selectActivity.finish();
									}
									finishWithAnim();
								} else if("4010".equals(ob.getString("returnCode"))){
									
								}else{
									Toast.makeText(SetPwdActivity.this, ob.getString("returnDesc"), Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								Toast.makeText(SetPwdActivity.this,
										getString(R.string.loading_fail_text),
										Toast.LENGTH_SHORT).show();
							}
							// The dialog is dismissed after every response, including the one
							// whose parsing failed in the catch.
							dismissProgressDialog();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							// Network errors only hide the dialog; unlike geterr, no toast is
							// shown.
							dismissProgressDialog();
						}
					}, false, context) {

				@Override
				protected Map<String, String> getParams() {
					// Volley calls this when building the POST body. The JSON with class and
					// method is DES-encoded by DESCoder and sent as the "params" form field, next
					// to the header token.
					JSONObject ob = new JSONObject();
					try {
						ob.put("class","User");
						ob.put("method","ResetPassword");
						ob.put("uname",email);
						ob.put("pwd",edt_pwd.getText().toString().trim());
						ob.put("qpwd",edt_pwd.getText().toString().trim());
						ob.put("captcha",code);
						HeaderInfo header = Tools.getHeaderInfo();
						String ss = ob.toString();
						return new ApiParams().with("params",
								DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN", header.getTokean());
					} catch (Exception e) {
						dismissProgressDialog();
					}
					// If building the parameters fails, an empty ApiParams is returned and the
					// request still goes out with no fields.
					return new ApiParams();

				}

			});
		} catch (Exception e) {
			dismissProgressDialog();
		}
	}
	/**
	 * overridePendingTransition must follow finish so that the right-slide pair replaces the
	 * default exit animation.
	 */
	public void finishWithAnim(){
		finish();
		overridePendingTransition(R.anim.sett_right_in, R.anim.sett_right_out);
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_login_back:
			// The on-screen back button finishes without the custom animation, unlike the hardware
			// back key handled in onKeyDown.
			finish();
			break;
		case R.id.tv_queding:
			// The checks run in order: first field empty, second field empty, mismatch, then
			// Tools.chechInputPassWord. For example, "abc123" and "abc124" stop at the mismatch
			// toast, and the request is sent only when all four pass.
			String pwd = edt_pwd.getText().toString().trim();
			String newpwd = edt_newpwd.getText().toString().trim();
			if(pwd.equals("")){
				Toast.makeText(context, "请输入新密码", Toast.LENGTH_SHORT).show();
			}else if(newpwd.equals("")){
				Toast.makeText(context, "请再次输入新密码", Toast.LENGTH_SHORT).show();
			}else if(!pwd.equals(newpwd)){
				Toast.makeText(context, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
			}else if(!Tools.chechInputPassWord(pwd)){
				Toast.makeText(context, getResources().getString(R.string.inputpassword), Toast.LENGTH_SHORT).show();
			}else{
				getbackpassword(true);
			}
			
			break;
		default:
			break;
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is consumed so the exit animation is applied instead of the default
			// back handling.
			finishWithAnim();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
