/*
 * Exercises registration from the login screen. A teacher registers and then signs in with the new
 * account. A wrong captcha or an address already in use is refused with the server's toast, and
 * the register screen stays open.
 */
package com.zenrizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

import com.zenrizo.AppTest;
import com.zenrizo.tools.Tools;

public class RegisterTest extends AppTest {

	@Test
	public void aTeacherRegistersAndSignsInWithTheNewAccount() {
		UsreLoginActivity login = host.launch(UsreLoginActivity.class, new Intent());
		login.findViewById(R.id.tv_register).performClick();
		RegisterActivity register = host.reach(RegisterActivity.class, 10000);
		register.findViewById(R.id.tv_teacher).performClick();
		register(register, "new.teacher@example.com", "newteacher1");

		// A successful registration finishes the register screen, leaving the login screen it was
		// opened from on top.
		assertTrue(host.top() == login);
		signIn(login, "new.teacher@example.com", "newteacher1");
		assertEquals("new.teacher@example.com", Tools.getUserInfo().getmEmaile());
		// Type 1 follows from tapping the teacher option before registering.
		assertEquals(1, Tools.getUserInfo().getType());
	}

	@Test
	public void aWrongCaptchaOrATakenAccountIsRefused() {
		RegisterActivity register = host.launch(RegisterActivity.class, new Intent());
		String code = askCaptcha(register, "teacher@example.com");
		type(register, R.id.edt_pwd, "another1");
		type(register, R.id.edt_pwd2, "another1");
		// Any value other than the real captcha will do; the choice between two values makes sure
		// the typed one never equals the code.
		type(register, R.id.edt_yanzheng, code.equals("000000") ? "111111" : "000000");
		clickAndWaitToast(register, R.id.btn_register, "验证码错误");

		type(register, R.id.edt_yanzheng, code);
		clickAndWaitToast(register, R.id.btn_register, "该账号已被注册");
		assertTrue(host.top() == register);
	}
}
