// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.WXMediaMessage (no registry serves
// that SDK): only the fields and constructors WXShareActivity uses.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	/** The content a message carries: a web page, a song or a video. */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
