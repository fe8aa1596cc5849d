// Stand-in for the Sina Weibo share SDK that WBShareMainActivity hands a share to (no registry
// serves that SDK). Its API is made for that one caller: nothing leaves the device, the message
// is kept in lastMessage and every share is answered as a success.
package com.weibo.share;

import android.content.Context;

public class WeiboShare {

	/** Test hook: the latest message shared. */
	public static Message lastMessage;

	private final String appKey;
	private final String redirectUrl;
	private final String scope;

	private WeiboShare(String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}

	public static WeiboShare create(Context context, String appKey, String redirectUrl, String scope) {
		return new WeiboShare(appKey, redirectUrl, scope);
	}

	/** Returns whether the share went out; the stand-in always answers true. */
	public boolean share(String title, String description, String url) {
		lastMessage = new Message(appKey, redirectUrl, scope, title, description, url);
		return true;
	}

	public static class Message {
		public final String appKey;
		public final String redirectUrl;
		public final String scope;
		public final String title;
		public final String description;
		public final String url;

		Message(String appKey, String redirectUrl, String scope, String title, String description,
				String url) {
			this.appKey = appKey;
			this.redirectUrl = redirectUrl;
			this.scope = scope;
			this.title = title;
			this.description = description;
			this.url = url;
		}
	}
}
