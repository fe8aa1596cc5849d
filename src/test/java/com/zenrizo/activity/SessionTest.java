/*
 * Checks how the app behaves when the server refuses its session. A cookie the server never
 * issued, or a live cookie paired with the wrong token, makes both the automatic sign-in and a
 * typed one fail with the bad-session toast. A live session that nobody signed in on gets a
 * re-login dialog from a screen that needs a user, and confirming it signs in with the remembered
 * account. newSession fetches a real cookie and token straight from the server, bypassing the app,
 * and header packs them into the saved header the app sends.
 */
package com.zenrizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.zenrizo.AppTest;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;

/** The server's session rules as the app meets them. */
public class SessionTest extends AppTest {

	/** returnDesc of the server's refusal 4001 (ApiServer.BAD_SESSION). */
	private static final String BAD_SESSION = "会话已失效，请重新打开应用";

	@Test
	public void aStaleSessionOrAWrongTokenIsRefusedAndTheAppDoesNotSignIn() throws Exception {
		HeaderInfo live = newSession();
		// The first header carries a cookie the server never issued; the second reuses the live
		// cookie with a token that cannot match it.
		HeaderInfo[] held = { header("PHPSESSID=0123456789abc", "stale"), header(live.getCookie(), "wrong") };
		for (HeaderInfo header : held) {
			Tools.saveHeaderInfo(header);
			rememberAccount("teacher@example.com", "teacher123");

			// the welcome screen's own sign-in is refused: it goes on to the login screen
			host.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
			UsreLoginActivity login = host.reach(UsreLoginActivity.class, 10000);
			assertEquals("", Tools.getUserInfo().getName());

			// and so is the one typed there
			typeSignIn(login, "teacher@example.com", "teacher123");
			// Counting toasts before the click lets the wait notice a new toast even when an
			// earlier one had the same text.
			int toasts = ShadowToast.shownToastCount();
			login.findViewById(R.id.btn_login).performClick();
			assertTrue(host.runUntil(() -> ShadowToast.shownToastCount() > toasts, 15000));
			assertEquals(BAD_SESSION, ShadowToast.getTextOfLatestToast());
			assertEquals(login, host.top());
			assertEquals("", Tools.getUserInfo().getName());
			// Closing every activity lets the next header start over from the welcome screen.
			host.finishAll();
		}
	}

	@Test
	public void aCallThatNeedsASignedInUserGets4010AndTheAppOffersANewLogin() throws Exception {
		Tools.saveHeaderInfo(newSession()); // a session nobody has signed in on
		rememberAccount("teacher@example.com", "teacher123");

		MyCenterActivity centre = host.launch(MyCenterActivity.class, new Intent());
		centre.findViewById(R.id.rl_ziliao).performClick();
		host.reach(MyCenterMyziliaoActivity.class, 10000);
		assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm) != null, 15000));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("账号已在其他设备登录,\n是否要重新登录?", ((TextView) dialog.findViewById(R.id.info)).getText().toString());

		dialog.findViewById(R.id.btnConfirm).performClick();
		assertTrue(host.runUntil(() -> "王丽".equals(Tools.getUserInfo().getName()), 15000));
		assertEquals("teacher@example.com", Tools.getUserInfo().getmEmaile());
	}

	private static HeaderInfo header(String cookie, String token) {
		HeaderInfo header = new HeaderInfo();
		header.setCookie(cookie);
		header.setTokean(token);
		return header;
	}

	/** A fresh session from the server's GetCsrfToken, as NewStringRequest keeps it. */
	private static HeaderInfo newSession() throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(UrlConstant.getHttpUrl("/Default/GetCsrfToken")).openConnection();
		// Only the name=value part before the first semicolon is kept, dropping attributes such as
		// the path; the response body is the token itself, read as UTF-8.
		String cookie = http.getHeaderField("Set-Cookie");
		try (InputStream in = http.getInputStream()) {
			return header(cookie.substring(0, cookie.indexOf(';')), new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
