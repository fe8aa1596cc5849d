// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.WXMusicObject (no registry serves that
// SDK): only the field WXShareActivity sets.
package com.tencent.mm.sdk.modelmsg;

public class WXMusicObject implements WXMediaMessage.IMediaObject {
	public String musicUrl;
}
