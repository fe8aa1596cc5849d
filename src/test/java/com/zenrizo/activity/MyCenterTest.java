package com.zenrizo.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import com.zenrizo.AppTest;

/** The personal centre, opened by the home screen's bottom bar: the rows each kind of user has. */
public class MyCenterTest extends AppTest {

	@Test
	public void aTeacherSeesTheClassRowsAndTheProfileRowOpensTheProfile() {
		MyCenterActivity centre = openCentre("teacher@example.com", "teacher123");
		assertEquals("王丽", ((TextView) centre.findViewById(R.id.tv_myname)).getText().toString());
		assertEquals(View.VISIBLE, centre.findViewById(R.id.ll_banji).getVisibility());
		assertEquals(View.GONE, centre.findViewById(R.id.ll_xuexi).getVisibility());
		assertEquals(View.GONE, centre.findViewById(R.id.ll_xueyuam).getVisibility());

		centre.findViewById(R.id.rl_ziliao).performClick();
		host.reach(MyCenterMyziliaoActivity.class, 10000);
	}

	@Test
	public void aStudentSeesTheStudyRowsAndTheClassRowOpensTheStudentsClasses() {
		MyCenterActivity centre = openCentre("student@example.com", "student123");
		assertEquals("李明", ((TextView) centre.findViewById(R.id.tv_myname)).getText().toString());
		assertEquals(View.VISIBLE, centre.findViewById(R.id.ll_xuexi).getVisibility());
		assertEquals(View.GONE, centre.findViewById(R.id.ll_banji).getVisibility());
		assertEquals(View.GONE, centre.findViewById(R.id.ll_xueyuam).getVisibility());
		assertEquals("老师分享", ((TextView) centre.findViewById(R.id.tv_shape)).getText().toString());

		centre.findViewById(R.id.rl_mybanji_student).performClick();
		host.reach(MyCenterStudentMybanjiActivtiy.class, 10000);
	}

	/** Signs in on the login screen and opens the personal centre from the home screen's bottom bar. */
	private MyCenterActivity openCentre(String account, String pwd) {
		UsreLoginActivity login = host.launch(UsreLoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.edt_login)).setText(account);
		((EditText) login.findViewById(R.id.edt_pwd)).setText(pwd);
		login.findViewById(R.id.btn_login).performClick();
		MainActivity main = host.reach(MainActivity.class, 20000);
		main.findViewById(R.id.btn_bottom_my).performClick();
		return host.reach(MyCenterActivity.class, 10000);
	}
}
