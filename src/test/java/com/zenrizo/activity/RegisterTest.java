package com.zenrizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.zenrizo.AppTest;
import com.zenrizo.Host;
import com.zenrizo.tools.Tools;

public class RegisterTest extends AppTest {

	@Test
	public void aTeacherRegistersAndSignsInWithTheNewAccount() {
		UsreLoginActivity login = host.launch(UsreLoginActivity.class, new Intent());
		login.findViewById(R.id.tv_register).performClick();
		RegisterActivity register = host.reach(RegisterActivity.class, 10000);
		register.findViewById(R.id.tv_teacher).performClick();
		String code = askCaptcha(register, "new.teacher@example.com");
		type(register, R.id.edt_pwd, "newteacher1");
		type(register, R.id.edt_pwd2, "newteacher1");
		type(register, R.id.edt_yanzheng, code);
		register.findViewById(R.id.btn_register).performClick();

		assertTrue(host.reach(UsreLoginActivity.class, 20000) == login);
		type(login, R.id.edt_login, "new.teacher@example.com");
		type(login, R.id.edt_pwd, "newteacher1");
		login.findViewById(R.id.btn_login).performClick();
		host.reach(MainActivity.class, 20000);
		assertEquals("new.teacher@example.com", Tools.getUserInfo().getmEmaile());
		assertEquals(1, Tools.getUserInfo().getType());
	}

	@Test
	public void aWrongCaptchaOrATakenAccountIsRefused() {
		RegisterActivity register = host.launch(RegisterActivity.class, new Intent());
		String code = askCaptcha(register, "teacher@example.com");
		type(register, R.id.edt_pwd, "another1");
		type(register, R.id.edt_pwd2, "another1");
		type(register, R.id.edt_yanzheng, code.equals("000000") ? "111111" : "000000");
		clickAndWaitToast(register, R.id.btn_register, "验证码错误");

		type(register, R.id.edt_yanzheng, code);
		clickAndWaitToast(register, R.id.btn_register, "该账号已被注册");
		assertTrue(host.top() == register);
	}

	/** Types the address, taps the captcha button and returns the code the server sent there. */
	private String askCaptcha(Activity screen, final String address) {
		type(screen, R.id.edt_user, address);
		clickAndWaitToast(screen, R.id.getyanzhen, "验证码已发送请注意查收");
		assertNotNull(server.lastCaptcha(address));
		return server.lastCaptcha(address);
	}

	private void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private void clickAndWaitToast(Activity screen, int id, final String toast) {
		ShadowToast.reset();
		screen.findViewById(id).performClick();
		if (!host.runUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 20000)) {
			throw new AssertionError("expected toast " + toast + ", saw " + ShadowToast.getTextOfLatestToast()
					+ " on " + Host.describe(host.top()));
		}
	}
}
