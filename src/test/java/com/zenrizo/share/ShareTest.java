/*
 * Signs in, then opens the bottom bar's share sheet once per target and checks what each share
 * call hands over: the same title, description and download URL every time. The SDK classes keep
 * what they were given in static fields, which the test clears first and reads afterwards. shareTo
 * waits for the sheet to close and home to be on top, so each round starts from the same screen.
 */
package com.zenrizo.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.t.Weibo;
import com.tencent.tauth.Tencent;
import com.weibo.share.WeiboShare;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.zenrizo.AppTest;
import com.zenrizo.activity.MainActivity;
import com.zenrizo.activity.R;

/** The share sheet of the bottom bar: each target hands the app's ShareInfo to its SDK. */
public class ShareTest extends AppTest {
	private static final String TITLE = "悦学";
	private static final String DESCRIPTION = "专注英语和国学在线学习，改良传统知识结构，培养新型人才";
	private static final String URL = "http://www.app.example/index.php?r=DownApp";

	@Test
	public void eachTargetOfTheShareSheetSharesTheApp() throws Exception {
		// These records are static and outlive a test, so stale entries are cleared before
		// counting.
		Tencent.sharedToQzone.clear();
		Tencent.sharedToQQ.clear();
		Weibo.sentTexts.clear();
		WXAPIFactory.sentReqs.clear();
		WeiboShare.lastMessage = null;
		MainActivity main = signIn("student@example.com", "student123");

		shareTo(main, R.id.qqZoneShare);
		// QQ shares land after a wait, while the WeChat requests below are counted at once.
		assertTrue(host.runUntil(() -> Tencent.sharedToQzone.size() == 1, 10000));
		assertQQParams(Tencent.sharedToQzone.get(0));
		shareTo(main, R.id.qqHyShare);
		assertTrue(host.runUntil(() -> Tencent.sharedToQQ.size() == 1, 10000));
		assertQQParams(Tencent.sharedToQQ.get(0));
		// The QQ friend share left the Qzone record unchanged.
		assertEquals(1, Tencent.sharedToQzone.size());

		shareTo(main, R.id.wxHyShare);
		shareTo(main, R.id.wxPyqshare);
		assertEquals(2, WXAPIFactory.sentReqs.size());
		for (int i = 0; i < 2; i++) {
			SendMessageToWX.Req req = WXAPIFactory.sentReqs.get(i);
			assertEquals(i, req.scene); // 0 friends, then 1 moments
			assertEquals(TITLE, req.message.title);
			assertEquals(DESCRIPTION, req.message.description);
			assertEquals(URL, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		}

		shareTo(main, R.id.wbshare);
		assertEquals(TITLE, WeiboShare.lastMessage.title);
		assertEquals(DESCRIPTION, WeiboShare.lastMessage.description);
		assertEquals(URL, WeiboShare.lastMessage.url);

		// Tencent Weibo signs in, then shows the text for the user to send.
		main.findViewById(R.id.btn_bottom_new).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tentWbshare).performClick();
		TentWbActivity tentWb = host.reach(TentWbActivity.class, 10000);
		EditText content = (EditText) tentWb.findViewById(R.id.content);
		// The Tencent Weibo screen prefills the description and URL, one per line.
		assertEquals(DESCRIPTION + "\n" + URL, content.getText().toString());
		tentWb.findViewById(R.id.share).performClick();
		host.reach(MainActivity.class, 10000);
		assertEquals(DESCRIPTION + "\n" + URL, Weibo.sentTexts.get(0));
		// The post uses the openid from the last Tencent login.
		assertEquals(Tencent.lastLogin.getString("openid"), Weibo.lastToken.openId);
	}

	/** Opens the share sheet from the bottom bar, taps the target, and waits to be back home. */
	private void shareTo(MainActivity main, int target) {
		main.findViewById(R.id.btn_bottom_new).performClick();
		ShadowDialog.getLatestDialog().findViewById(target).performClick();
		// Waiting for the sheet to close keeps the next getLatestDialog from returning this one.
		assertTrue(host.runUntil(() -> host.top() == main && !ShadowDialog.getLatestDialog().isShowing(), 10000));
	}

	private static void assertQQParams(Bundle params) {
		// req_type 1 is what both QQ targets send.
		assertEquals(1, params.getInt("req_type"));
		assertEquals(TITLE, params.getString("title"));
		assertEquals(DESCRIPTION, params.getString("summary"));
		assertEquals(URL, params.getString("targetUrl"));
	}
}
