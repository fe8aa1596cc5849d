/*
 * Splash screen that tries an automatic login and then chooses the next screen. onCreate calls
 * getToken, which needs saved, remembered credentials. It fetches a CSRF token if none is stored,
 * then calls login, and a successful login saves the user info and sets the login flag. Meanwhile
 * a Timer counts seconds from onResume and on the third tick posts to the handler. The handler
 * reads the flag and opens MainActivity or, after cancelling pending requests, the login screen.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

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
import com.zenrizo.view.MyViewPager2;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {
	// 设置第几秒自动跳转
	Timer timer = new Timer();

	/**
	 * Seconds counted by the timer task. It is not reset on resume, so the jump is sent only on
	 * the tick that takes it to 3.
	 */
	int time = 0;
	// true登录成功，false登录失败
	boolean login = false;
	private MyViewPager2 myViewPager;
	private TimerTask timerTask;
	private UserInfoEntity memberinfo;
	// 账户
	private String account;
	// 密码
	private String pwd;
	private String token;
	private LinearLayout li;

	/**
	 * Created on the main thread, so the screen switch runs there even though the message comes
	 * from the timer thread. The flag is read once at the third second, so a login answer arriving
	 * later does not change the choice.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			if (isLogin() == false) {
				RequestManager.cancelAll(context);
				startMyActivity(UsreLoginActivity.class);
				finishWithAnim();
			} else {
				// 成功执跳到主页面
				startMyActivity(MainActivity.class);
				finishWithAnim();
			}
		};
		
	};
	ArrayList<View> views = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When ApplicationUtil.mainexit is false the activity closes at once, without loading its
		// layout or starting a login.
		if(ApplicationUtil.mainexit == false){
			finish();
		}else{
			setContentView(R.layout.activity_welcome);
			getToken();
		}
	}

	// 此方法用于判断是否执行了登录
	public synchronized boolean isLogin() {
		return login;
	}

	// 设置登录状态
	public synchronized void setLogin(boolean login) {
		this.login = login;
	}

	/**
	 * The layout is set directly in onCreate, so no view is supplied here and init has nothing to
	 * do.
	 */
	@Override
	protected View findView(Context context) {
		return null;
	}

	@Override
	protected void init() {
	}

	@Override
	protected void onResume() {
		// 秒定时
		timerTask = new TimerTask() {
			@Override
			public void run() {
				time++;
				if (time == 3) {
					// 第3秒触发跳转
					handler.sendEmptyMessage(0);
				}
			}
		};

		// First tick one second after resume, then every second; onPause cancels this task and
		// onDestroy cancels the whole Timer.
		timer.schedule(timerTask, 1000, 1000);

		super.onResume();
	}

	@Override
	protected void onPause() {
		if (timerTask != null) {
			// 停止定时器
			timerTask.cancel();
		}

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// 释放定时器线程
		timer.cancel();
		super.onDestroy();
	}
	/**
	 * Without a non-empty account and password and the remember flag, no request is made. The flag
	 * then stays false, so the handler opens the login screen.
	 */
	public void getToken() {
		UserInfoEntity userInfoEntity = Tools.getUserInfo();
		account = userInfoEntity.getmEmaile();
		pwd = userInfoEntity.getMpassword();
		if (!account.equals("")
				&& !pwd.equals("")
				&& userInfoEntity.isRememberPassword()) {
		// An empty stored token means one is first fetched by GET, with the answer kept in token
		// before login runs. A failed fetch is ignored, leaving the flag false.
		if (Tools.getHeaderInfo().getTokean().equals("")) {
			try {
				String url = UrlConstant.getHttpUrl("/Default/GetCsrfToken");
				executeRequest(new NewStringRequest(
						Request.Method.GET, url,
						new Response.Listener<String>() {

							@Override
							public void onResponse(
									String response) {
								token = response;
								login();
							}

						},
						new Response.ErrorListener() {

							@Override
							public void onErrorResponse(
									VolleyError error) {
							}
						}, true,context));
			} catch (Exception e) {
			}
		} else {
			login();
		}
		}
	}

	/**
	 * Posts the User/Login call with the saved account and password. Return code 100 parses "data"
	 * into UserInfoEntity, reattaches the account, password and remember flag, and saves it before
	 * setting the flag. A parse error or network error sets the flag false.
	 */
	public void login() {
		try {
			String url = UrlConstant.getHttpUrl("");
			executeRequest(new NewStringRequest(Request.Method.POST,
					url, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								JSONObject ob = new JSONObject(response);
								if (ob.getInt("returnCode") == 100) {
									String json = ob.getJSONObject("data")
											.toString();
									Gson gson = new Gson();
									UserInfoEntity userInfo = gson.fromJson(
											json, UserInfoEntity.class);
									userInfo.setmEmaile(account);
									userInfo.setMpassword(pwd);
									userInfo.setRememberPassword(true);
									Tools.saveUserInfo(userInfo);
									setLogin(true);
								}
							} catch (Exception e) {
								setLogin(false);	
							}
							dismissProgressDialog();
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							setLogin(false);
						}
					}, false,context) {
				@Override
				protected Map<String, String> getParams() {
					JSONObject ob = new JSONObject();
					ApiParams params = null;
					try {
						ob.put("class", "User");
						ob.put("method", "Login");
						ob.put("uname", account);
						ob.put("pwd", pwd);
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
		}
	}

}
