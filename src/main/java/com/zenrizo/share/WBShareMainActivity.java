package com.zenrizo.share;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.weibo.share.WeiboShare;

/**
 * Shares a ShareInfo to Sina Weibo as a title, a description and a link, then closes itself
 * without waiting for a reply.
 */
public class WBShareMainActivity extends Activity {

	private ShareInfo shareInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		shareInfo = (ShareInfo) this.getIntent().getSerializableExtra("ShareInfo");
		WeiboShare weiboShare = WeiboShare.create(this, Constants.APP_KEY, Constants.REDIRECT_URL,
				Constants.SCOPE);
		// Music and video share their web page link (ShareWebUrl), like the other share screens.
		String url;
		if (shareInfo.shareType == ShareType.shareMusic || shareInfo.shareType == ShareType.shareVideo) {
			url = shareInfo.ShareWebUrl;
		} else {
			url = shareInfo.ShareUrl;
		}
		if (!weiboShare.share(shareInfo.ShareTitle, shareInfo.ShareDescription, url)) {
			Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
		}
		finish();
	}
}
