// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.SendMessageToWX (no registry serves
// that SDK): only the request fields WXShareActivity sets.
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {

	public static class Req {
		public String transaction;
		public WXMediaMessage message;
		/** 0：朋友，1：朋友圈 */
		public int scene;
	}
}
