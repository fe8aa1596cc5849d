package com.zenrizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

import com.zenrizo.AppTest;
import com.zenrizo.tools.Tools;

public class ForgottenPasswordTest extends AppTest {

	@Test
	public void aForgottenPasswordIsResetAndOnlyTheNewOneSignsIn() {
		register("forgot@example.com", "oldpass1");
		UsreLoginActivity login = host.launch(UsreLoginActivity.class, new Intent());
		login.findViewById(R.id.wanjipwd).performClick();
		SetPwdActivity set = toNewPassword(host.reach(SelectPwdActivity.class, 10000), "forgot@example.com", true);
		type(set, R.id.edt_pwd, "newpass1");
		type(set, R.id.edt_newpwd, "newpass1");
		clickAndWaitToast(set, R.id.tv_queding, "修改密码成功");
		// The reset screens end on the very login screen the test launched, not on a new one.
		assertTrue(host.reach(UsreLoginActivity.class, 10000) == login);

		typeSignIn(login, "forgot@example.com", "oldpass1");
		clickAndWaitToast(login, R.id.btn_login, "账号或密码错误");
		type(login, R.id.edt_pwd, "newpass1");
		login.findViewById(R.id.btn_login).performClick();
		// The email field still holds the address from the refused attempt, so only the password
		// was retyped.
		host.reach(MainActivity.class, 20000);
		assertEquals("forgot@example.com", Tools.getUserInfo().getmEmaile());
	}

	@Test
	public void aWrongCaptchaIsRefusedWithTheServersText() {
		SelectPwdActivity select = host.launch(SelectPwdActivity.class, new Intent());
		SetPwdActivity set = toNewPassword(select, "student@example.com", false);
		type(set, R.id.edt_pwd, "another1");
		type(set, R.id.edt_newpwd, "another1");
		clickAndWaitToast(set, R.id.tv_queding, "验证码错误");
		assertTrue(host.top() == set);
	}

	/** On the find-password screen: asks a captcha, types it (or, not rightCode, a wrong one) and goes on. */
	private SetPwdActivity toNewPassword(SelectPwdActivity select, String address, boolean rightCode) {
		String code = askCaptcha(select, address);
		// Prefixing a 0 gives a code that cannot equal the issued one. The screen still moves on,
		// because the code is only judged when the new password is submitted.
		type(select, R.id.edt_yanzheng, rightCode ? code : "0" + code);
		select.findViewById(R.id.tv_next).performClick();
		return host.reach(SetPwdActivity.class, 10000);
	}
}
