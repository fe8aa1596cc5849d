// Stand-in for the QQ SDK's Tencent Weibo client com.tencent.open.t.Weibo (no registry serves
// that SDK): only what TentWbActivity calls. A text is kept in sentTexts and answered as a
// success.
package com.tencent.open.t;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Weibo {

	/** Test hook: every text sent, oldest first. */
	public static final List<String> sentTexts = new ArrayList<String>();
	/** Test hook: the account of the latest send. */
	public static Tencent.QQToken lastToken;

	private final Tencent.QQToken token;

	public Weibo(Context context, Tencent.QQToken token) {
		this.token = token;
	}

	public void sendText(String content, IUiListener listener) {
		sentTexts.add(content);
		lastToken = token;
		listener.onComplete(new JSONObject());
	}
}
