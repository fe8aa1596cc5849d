// Stand-in for the QQ SDK's com.tencent.tauth.Tencent (no registry serves that SDK): only the
// members QZoneShareActivity and TentWbActivity call. Nothing leaves the device: a share is kept
// in sharedToQzone / sharedToQQ and answered as a success, a login completes at once for a
// stand-in account whose token and openid are made up at run time.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Tencent {

	/** 登录返回的有效期（秒） */
	private static final long EXPIRES_IN_SECONDS = 90L * 24 * 3600;

	/** Test hooks: the params of every share, oldest first. */
	public static final List<Bundle> sharedToQzone = new ArrayList<Bundle>();
	public static final List<Bundle> sharedToQQ = new ArrayList<Bundle>();
	/** Test hook: the answer of the latest login (access_token, expires_in, openid). */
	public static JSONObject lastLogin;

	private final QQToken token;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/**
	 * Completes at once for a stand-in account: a random token and openid, expiring
	 * EXPIRES_IN_SECONDS from now.
	 */
	public void login(Activity activity, String scope, IUiListener listener) {
		JSONObject values = new JSONObject();
		try {
			values.put("access_token", UUID.randomUUID().toString().replace("-", ""));
			values.put("expires_in", String.valueOf(EXPIRES_IN_SECONDS));
			values.put("openid", UUID.randomUUID().toString().replace("-", "").toUpperCase());
		} catch (JSONException e) {
			listener.onError(new UiError());
			return;
		}
		lastLogin = values;
		listener.onComplete(values);
	}

	/** expiresIn is in seconds; the expiry time is taken from the clock. */
	public void setAccessToken(String accessToken, String expiresIn) {
		token.accessToken = accessToken;
		try {
			token.expireTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		} catch (NumberFormatException e) {
			token.expireTime = 0;
		}
	}

	public void setOpenId(String openId) {
		token.openId = openId;
	}

	public QQToken getQQToken() {
		return token;
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		sharedToQzone.add(new Bundle(params));
		listener.onComplete(new JSONObject());
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		sharedToQQ.add(new Bundle(params));
		listener.onComplete(new JSONObject());
	}

	/** The stand-in starts no screen, so a result coming back carries nothing but success. */
	public static void handleResultData(Intent data, IUiListener listener) {
		listener.onComplete(new JSONObject());
	}

	public void releaseResource() {
	}

	/** The signed-in account, handed to the Weibo client. */
	public static class QQToken {
		public final String appId;
		public String accessToken;
		public String openId;
		/** 过期时间（毫秒） */
		public long expireTime;

		QQToken(String appId) {
			this.appId = appId;
		}
	}
}
