/*
 * Static helpers for the app. They convert between px, dp and sp using display density and check
 * password length. They read and write settings, header values and user details in the "userinfo"
 * shared preferences file through ApplicationUtil.applicationContext, which must be set before
 * those helpers run. CheckUpdate posts a version request through the current BaseActivity and
 * compares the returned version with the installed versionCode, opening isUpdatesDialog when they
 * differ. checkupdateAndopenGPS offers to open location settings when GPS is off and, on Wi-Fi,
 * runs a silent update check after that dialog closes or right away.
 */
package com.zenrizo.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenrizo.activity.ApplicationUtil;
import com.zenrizo.activity.BaseActivity;
import com.zenrizo.activity.R;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.entity.UserInfoEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 *  本地数据操作
 */
public class Tools {
	
	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest integer: 100 px at density 1.5 gives
		// 66.67 + 0.5, which becomes 67 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// 10 dp at density 1.5 gives 15 + 0.5, which becomes 15 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		// scaledDensity includes the user's font size setting, so sp values follow it.
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	public static int px2sp(Context context, float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * 检查密码合法性
	 * @param password 密码
	 * @return 合法性
	 */
	public static boolean chechInputPassWord(String password) {
		// 密码必须至少六位，最多二十位
		if (password.length() > 5 && password.length() < 21) {
			// Reached for lengths 6 through 20: 5 characters fails, 6 passes, 21 fails. A null
			// password throws.
			return true;
		}
		return false;
	}
	public static void savePlayModel(String PlayModel) {
		// The mode is kept under "PlayModel" in the shared "userinfo" file; commit writes it
		// synchronously.
		SharedPreferences store = ApplicationUtil.applicationContext.getSharedPreferences("userinfo", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = store.edit();
		editor.putString("PlayModel",PlayModel);
		editor.commit();
	}  
	public static String getPlayModel() {
		SharedPreferences store = ApplicationUtil.applicationContext.getSharedPreferences("userinfo", android.content.Context.MODE_PRIVATE);
		// Falls back to "1" when no mode has been saved.
		String  PlayModel =store.getString("PlayModel", "1");
		SharedPreferences.Editor editor = store.edit();
		editor.commit();
		return PlayModel;
	}  
	/**
	 * 存储请求头信息
	 * @param headerInfo
	 */
	public synchronized static boolean saveHeaderInfo(HeaderInfo headerInfo) {
		// Synchronized on the Tools class, so it cannot interleave with getHeaderInfo or the other
		// synchronized user info methods.
		SharedPreferences store = ApplicationUtil.applicationContext.getSharedPreferences("userinfo", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = store.edit();
		editor.putString("cookie", headerInfo.getCookie());
		editor.putString("tokean", headerInfo.getTokean());
		editor.commit();
		// Returns true whatever commit reports.
		return true;
	}
	/**
	 * 存储用户信息
	 * @param userInfoEntity
	 */
	public synchronized static boolean saveUserInfo(UserInfoEntity userInfoEntity) {
		// Writes each field of the entity under its own key in one commit, so getUserInfo can
		// rebuild it.
		SharedPreferences store = ApplicationUtil.applicationContext.getSharedPreferences("userinfo", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = store.edit();
		editor.putString("name", userInfoEntity.getName());
		editor.putString("face", userInfoEntity.getFace());
		editor.putString("mEmaile", userInfoEntity.getmEmaile());
		editor.putString("mpassword", userInfoEntity.getMpassword());
		editor.putString("plangrade", userInfoEntity.getPlangrade());
		editor.putString("planname", userInfoEntity.getPlanname());
		editor.putInt("", userInfoEntity.getSex());
		editor.putInt("type", userInfoEntity.getType());
		editor.putInt("age", userInfoEntity.getAge());
		editor.putString("plan_id", userInfoEntity.getPlan_id());
		editor.putString("plangradeid", userInfoEntity.getPlangradeid());
		editor.putString("grade", userInfoEntity.getGrade());
		editor.putBoolean("rememberPassword", userInfoEntity.isRememberPassword());
		editor.putString("stuid", userInfoEntity.getStuid());
		editor.putString("area_id", userInfoEntity.getArea_id());
		editor.putString("area_name", userInfoEntity.getArea_name());
		editor.putString("plancollege", userInfoEntity.getPlancollege());
		editor.putString("planspecialty", userInfoEntity.getPlanspecialty());
		editor.putString("school_name", userInfoEntity.getSchool_name());
		editor.putString("school_id", userInfoEntity.getSchool_id());
		editor.commit();
		return true;
	}
	/**
	 * 得到保存的用户信息
	 * @return
	 */
	public synchronized static UserInfoEntity  getUserInfo() {
		// A missing key falls back to an empty string, 0 or false, so a fresh install yields an
		// entity with blank fields rather than nulls.
		SharedPreferences store = ApplicationUtil.applicationContext.getSharedPreferences("userinfo", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = store.edit();
		UserInfoEntity userInfoEntity = new UserInfoEntity();
		userInfoEntity.setPlanspecialty(store.getString("planspecialty", ""));
		userInfoEntity.setPlancollege(store.getString("plancollege", ""));
		userInfoEntity.setName(store.getString("name", ""));
		userInfoEntity.setFace(store.getString("face", ""));
		userInfoEntity.setType(store.getInt("type",0));
		userInfoEntity.setmEmaile(store.getString("mEmaile", ""));
		userInfoEntity.setMpassword(store.getString("mpassword", ""));
		userInfoEntity.setSex(store.getInt("", 0));
		userInfoEntity.setType(store.getInt("type", 0));
		userInfoEntity.setAge(store.getInt("age", 0));
		userInfoEntity.setRememberPassword(store.getBoolean("rememberPassword", false));
		userInfoEntity.setPlangrade(store.getString("plangrade", ""));
		userInfoEntity.setPlanname(store.getString("planname", ""));
		userInfoEntity.setPlan_id(store.getString("plan_id", ""));
		userInfoEntity.setPlangradeid(store.getString("plangradeid", ""));
		userInfoEntity.setGrade(store.getString("grade", ""));
		userInfoEntity.setArea_id(store.getString("area_id", ""));
		userInfoEntity.setStuid(store.getString("stuid", ""));
		userInfoEntity.setArea_name(store.getString("area_name", ""));	
		userInfoEntity.setSchool_name(store.getString("school_name", ""));
		userInfoEntity.setSchool_id(store.getString("school_id", ""));
		editor.commit();
		return userInfoEntity;
	}

	/**
	 * 判断是不是第一次进入程序
	 * 
	 */
	public static boolean isfirstEnter() {
		try {
			SharedPreferences store = ApplicationUtil.applicationContext.getSharedPreferences("userinfo", android.content.Context.MODE_PRIVATE);
			// The flag starts out false. The first call saves true through savaIsfirstEnter and
			// returns true; later calls return false.
			boolean isfirstEnter = store.getBoolean("isfirstEnter", false);
			if (isfirstEnter == false) {
				savaIsfirstEnter();
				return true;
			}
		} catch (Exception e) {
		}
		// Also reached when reading preferences throws, so a failure counts as not being the first
		// entry.
		return false;
	}

	/**
	 * 保存为不是第一次进入程序
	 */
	public static void savaIsfirstEnter() {
		SharedPreferences store = ApplicationUtil.applicationContext.getSharedPreferences("userinfo", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = store.edit();
		editor.putBoolean("isfirstEnter", true);
		editor.commit();
	}

	/**
	 * Missing values come back as empty strings; if preferences cannot be read, the exception is
	 * printed and the fields stay null.
	 */
	public static  synchronized HeaderInfo getHeaderInfo() {
		HeaderInfo headerInfo = new  HeaderInfo();
		try {
			SharedPreferences store = ApplicationUtil.applicationContext.getSharedPreferences("userinfo", android.content.Context.MODE_PRIVATE);
			headerInfo.setCookie( store.getString("cookie", ""));
		    headerInfo.setTokean(store.getString("tokean", ""));
		} catch (Exception e) {
			e.printStackTrace();

		}
		return headerInfo;
	}
	/**
	 * 检测更新
	 * @param showProgreess 是否显示进度框和提示
	 */
	public static void CheckUpdate(final Context context, final boolean showProgreess) {

		try {
			// context must be a BaseActivity, as the casts here and in the callbacks require.
			if (showProgreess) {
				((BaseActivity) context).showProgressDialog();
			}
			// The base API URL with nothing appended; the call's target is named in the encrypted
			// params built by getParams.
			String url = UrlConstant.getHttpUrl("");
			NewStringRequest NewStringRequest = new NewStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
				public void onResponse(String arg0) {
					try {
						((BaseActivity) context).dismissProgressDialog();
						JSONObject data = new JSONObject(arg0);
						// 获取版本号
						JSONObject ob1 = data.getJSONObject("data");
						PackageManager packageManager = context.getPackageManager();
						// PackageInfo
						PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
						// 悉传 版本号
						int ApkVersion = packInfo.versionCode;
						// Expects a "data" object holding an int "version"; any parse failure
						// lands in the catch below. An equal versionCode means up to date; any
						// other value, higher or lower, opens the update dialog.
						if (ob1.getInt("version") == ApkVersion) {
							if (showProgreess) {
								Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
							}
						} else {
							isUpdatesDialog(context, "");
						}
					} catch (Exception e) {
						if (showProgreess) {
							Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
						}
					}

				}
			}, new Response.ErrorListener() {
				// A network error is reported only for a visible check; a silent check ends
				// without notice.
				public void onErrorResponse(VolleyError arg0) {
					if (showProgreess) {
						((BaseActivity) context).dismissProgressDialog();
						Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
					}
				}
			}, false, context) {
				// Builds the POST form from a JSON object naming class Version and method Index,
				// URL-encoded and DES-encrypted by DESCoder.getParameter, plus the stored tokean.
				// Any error sends an empty parameter set.
				@Override
				protected Map<String, String> getParams() {
					JSONObject ob;
					ApiParams params;
					try {
						ob = new JSONObject();
						ob.put("class", "Version");
						ob.put("method", "Index");
						HeaderInfo headerinfo = Tools.getHeaderInfo();
						String ss = ob.toString();
						params = new ApiParams().with("params", DESCoder.getParameter(ss)).with("", headerinfo.getTokean());
					} catch (Exception e) {
						params = new ApiParams();
					}
					return params;
				}
			};
			((BaseActivity) context).executeRequest(NewStringRequest);
		} catch (Exception e) {
			if (showProgreess) {
				((BaseActivity) context).dismissProgressDialog();
			}

		}
	}
	/**
	 * 提示是否更新
	 * 
	 * @param s
	 */
	public static void isUpdatesDialog(final Context context, String s) {
		// Reuses the dialog_exit layout with the update text. Confirm calls
		// ApplicationUtil.httpDownload; either button closes the dialog.
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_exit);
		Button btnCancel = (Button) dialog.getWindow().findViewById(R.id.btnCancel);
		TextView info = (TextView) dialog.getWindow().findViewById(R.id.info);
		info.setText(context.getString(R.string.soft_update_info));
		Button btnConfirm = (Button) dialog.getWindow().findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ApplicationUtil.httpDownload();
				dialog.dismiss();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Network state captured by the last checkupdateAndopenGPS call and read later by the dismiss
	 * listener.
	 */
	private static NetworkInfo networkInfo;

	public static void checkupdateAndopenGPS(final Context context) {
		ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when there is no active connection, which the checks
		// below treat as not Wi-Fi.
		networkInfo = cManager.getActiveNetworkInfo();
		LocationManager alm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (!alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			final Dialog dialog = new Dialog(context, R.style.dialog);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(R.layout.dialog_exit);
			Button btnCancel = (Button) dialog.getWindow().findViewById(R.id.btnCancel);
			Button btnConfirm = (Button) dialog.getWindow().findViewById(R.id.btnConfirm);
			TextView info = (TextView) dialog.getWindow().findViewById(R.id.info);
			info.setText("");
			btnConfirm.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					// FLAG_ACTIVITY_NEW_TASK lets the settings screen start even when context is
					// not an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					dialog.dismiss();
				}
			});
			btnCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			dialog.show();
			// The listener fires however the dialog closes, whether by either button or a touch
			// outside, and then runs the silent update check on Wi-Fi.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
						CheckUpdate(context, false);
					}

				}
			});
		} else {
			// With GPS already on, the silent check runs at once, on Wi-Fi only.
			if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				CheckUpdate(context, false);
			}
		}
	}

	public static String timeFormat(long str) {
		// Treats the argument as milliseconds since the epoch and formats it as year-month-day in
		// the default time zone, with a new formatter each call.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(str);
		return sdf.format(date);
	}

	public static int getwidth(Context context) {
		int width;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Width of the default display in pixels.
		width = wm.getDefaultDisplay().getWidth();
		return width;
	}

}
