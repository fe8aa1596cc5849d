/*
 * Runs the login screen: it checks the account and password fields, makes sure a CSRF token is
 * available, then posts the encoded credentials. On success it stores the user info and opens
 * MainActivity. getToken, called from the login button, fetches /Default/GetCsrfToken first when
 * the saved header token is empty and calls login(false) from that response; otherwise it calls
 * login(true) directly. A full-screen progress dialog stays up while requests run and is dismissed
 * by the response handler, the error listener or a caught exception. Requests are tagged with this
 * activity so destroy can cancel them as a group.
 */
package com.zenrizo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.UserInfoEntity;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;

import java.util.Map;

import org.json.JSONObject;

public class UsreLoginActivity extends Activity implements View.OnClickListener {
	private EditText edt_login, edt_pwd;
	private LinearLayout wanjipwd;
	private TextView btn_login, tv_register;
	private CheckBox check;
	private Intent intent;
	Context context;
	/**
	 * Trimmed field values captured in getToken and copied into the user info on success.
	 */
	String account;
	String pwd;
	/**
	 * Raw body of the token response; the login parameters read the token from
	 * Tools.getHeaderInfo() rather than from this field.
	 */
	private String token;
	private Dialog prodialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.sett_left_in,
				R.anim.sett_left_out);
		context=this;
		setContentView(R.layout.layout_login);
		init();
	}


	public void getToken() {
		account = edt_login.getText().toString().trim();
		pwd = edt_pwd.getText().toString().trim();
		// The checks run on trimmed text, so input made only of spaces counts as empty.
		if (account.equals("")) {
			Toast.makeText(this, "请输入邮箱", Toast.LENGTH_SHORT).show();
			return;
		} else if (pwd.equals("")) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			return;
		}

		// An empty saved token means one must be fetched first; the dialog is shown here, so login
		// is told not to show a second one.
		if (Tools.getHeaderInfo().getTokean().equals("")) {
			showProgressDialog();
			try {
				String url = UrlConstant.getHttpUrl("/Default/GetCsrfToken");

				executeRequest(new NewStringRequest(Request.Method.GET, url,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								token = response;
								login(false);
							}
						}, geterr(), true, context));

			} catch (Exception e) {
				dismissProgressDialog();
			}
		} else {
			login(true);
		}

	}

	// 登录
	public void login(boolean showProgressDialog) {
		if(showProgressDialog){
			showProgressDialog();
		}
		// Cancels any request still pending for this activity, such as one from an earlier login
		// tap, before the new one is queued.
		destroy();
		try {
			String url = UrlConstant.getHttpUrl("");
			executeRequest(new NewStringRequest(Request.Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								JSONObject ob = new JSONObject(response);
								// returnCode 100 is success; the data object is mapped to
								// UserInfoEntity and completed with the typed email, the password
								// and the remember-password checkbox before saving.
								if (ob.getInt("returnCode") == 100) {
									String json = ob.getJSONObject("data")
											.toString();
									Gson gson = new Gson();
									UserInfoEntity userInfo = gson.fromJson(
											json, UserInfoEntity.class);
									userInfo.setmEmaile(account);
									userInfo.setMpassword(pwd);
									userInfo.setRememberPassword(check
											.isChecked());
									Tools.saveUserInfo(userInfo);
									Intent intent = new Intent(
											UsreLoginActivity.this,
											MainActivity.class);
									startActivity(intent);
									// Closes the login screen so that pressing back in
									// MainActivity does not return here.
									finish();
								} else {
									Toast.makeText(UsreLoginActivity.this,
											ob.getString("returnDesc"),
											Toast.LENGTH_SHORT).show();
								}

							} catch (Exception e) {
								// Any parse failure, including a missing returnCode or data key,
								// shows the generic loading failure text.
								Toast.makeText(UsreLoginActivity.this,
										getString(R.string.loading_fail_text),
										Toast.LENGTH_SHORT).show();
							}
							// Runs after every delivered response, after the navigation when login
							// succeeds.
							dismissProgressDialog();
						}
					}, geterr(), false, context) {

				@Override
				protected Map<String, String> getParams() {
					ApiParams params = null;
					JSONObject ob = new JSONObject();
					try {
						ob.put("class", "User");
						ob.put("method", "Login");
						// Credentials are read again from the fields when the request body is
						// built, not from account and pwd.
						ob.put("uname", edt_login.getText().toString().trim());
						ob.put("pwd", edt_pwd.getText().toString().trim());
						String ss = ob.toString();

						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams().with("params",
								DESCoder.getParameter(ss)).with(
								"YII_CSRF_TOKEN", headerInfo.getTokean());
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

	public void init() {

		edt_login = (EditText) findViewById(R.id.edt_login);
		edt_pwd = (EditText) findViewById(R.id.edt_pwd);
		wanjipwd = (LinearLayout) findViewById(R.id.wanjipwd);
		btn_login = (TextView) findViewById(R.id.btn_login);
		tv_register = (TextView) findViewById(R.id.tv_register);
		check = (CheckBox) findViewById(R.id.check);
		wanjipwd.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		btn_login.setOnClickListener(this);

	}

	/**
	 * Shared by both requests: it hides the dialog and shows the generic failure text.
	 */
	public Response.ErrorListener geterr() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissProgressDialog();
				Toast.makeText(UsreLoginActivity.this,
						getString(R.string.loading_fail_text),
						Toast.LENGTH_SHORT).show();
			}
		};
	}

	public void showProgressDialog() {
		// Each call builds a new dialog and overwrites prodialog, so dismissProgressDialog can
		// only reach the latest one.
		prodialog = new Dialog(this, R.style.alphadialog);
		prodialog.setCanceledOnTouchOutside(true);
		prodialog.setContentView(R.layout.dialog_progress);
		prodialog.getWindow().setGravity(Gravity.LEFT | Gravity.TOP);
		WindowManager.LayoutParams lp = prodialog.getWindow()
				.getAttributes();
		prodialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				// Consumes the back key so it cannot close the dialog; a touch outside still
				// cancels it.
				return keyCode == KeyEvent.KEYCODE_BACK;
			}
		});
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		

		Rect frame = new Rect();
		UsreLoginActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		
		Rect outRect = new Rect();
		UsreLoginActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
		// Sized to the screen width and the visible frame's height, e.g. a 1080-pixel-wide screen
		// with a 1776-pixel visible frame gives a 1080 by 1776 dialog anchored at the top left.
		lp.width = metric.widthPixels;
		lp.height = outRect.height();
		prodialog.getWindow().setAttributes(lp);
		prodialog.show();// 显示
	}

	public void dismissProgressDialog() {
		if (prodialog != null) {
			prodialog.dismiss();
			// Clearing the field makes repeated dismiss calls do nothing.
			prodialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		destroy();
		super.onDestroy();
	}

	/**
	 * Tags each request with this activity so destroy and onDestroy can cancel them together.
	 */
	public void executeRequest(Request<?> request) {
		RequestManager.addRequest(request, this);
	}

	public void destroy() {
		RequestManager.cancelAll(this);
	}
	@Override
	public void onClick(View v) {
		// Forgot-password and register open their own screens; the login button starts checking
		// the fields through getToken.
		switch (v.getId()) {
		case R.id.wanjipwd:
			intent = new Intent(this, SelectPwdActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_login:
			
			getToken();
			
			break;
		case R.id.tv_register:
			
			intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			
			break;
		default:
			break;
		}
	}
}
