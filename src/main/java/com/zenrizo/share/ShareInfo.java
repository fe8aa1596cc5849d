/*
 * Serializable share payload carried between activities as the "ShareInfo" intent extra. shareType
 * holds a ShareType constant and defaults to 1.
 */
package com.zenrizo.share;

import java.io.Serializable;

public class ShareInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public String ShareTitle;//分享的标题
	public String ShareDescription;//分享的描述
	public String ShareUrl;//需要分享的链接
	public String ShareWebUrl;//音乐、视频分享的链接网址
	public int shareType=1;
}
