// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (no registry serves that
// SDK): the api it makes talks to no WeChat client. It reports one as installed and up to date,
// keeps every request in sentReqs and answers each send as a success.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

	/** Test hook: every request sent through any api, oldest first. */
	public static final List<SendMessageToWX.Req> sentReqs = new ArrayList<SendMessageToWX.Req>();

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInApi();
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInApi();
	}

	private static class StandInApi implements IWXAPI {

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		/** 替身客户端支持所有接口版本 */
		@Override
		public int getWXAppSupportAPI() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean sendReq(SendMessageToWX.Req req) {
			sentReqs.add(req);
			return true;
		}
	}
}
