package com.zenrizo.share;

/**
 * Values for ShareInfo.shareType. Music and video make sharing use ShareWebUrl.
 */
public class ShareType {
	public static final int shareUrl=1;//分享的是 下载链接、网址
	public static final int shareMusic=2;//分享的是音乐
	public static final int shareVideo=3;//分享的是视频
}
