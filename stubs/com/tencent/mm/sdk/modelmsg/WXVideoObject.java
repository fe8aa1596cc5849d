// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.WXVideoObject (no registry serves that
// SDK): only the field WXShareActivity sets.
package com.tencent.mm.sdk.modelmsg;

public class WXVideoObject implements WXMediaMessage.IMediaObject {
	public String videoUrl;
}
