/*
 * Each test signs in with a fixed account from the stub server data and opens the personal centre
 * from the home screen. It checks which row groups are visible or gone for that account's role,
 * then taps one row and waits up to 10000 ms for the screen it opens. The two roles get opposite
 * settings for two of the groups, and the third stays gone for both.
 */
package com.zenrizo.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

import com.zenrizo.AppTest;

/** The personal centre, opened by the home screen's bottom bar: the rows each kind of user has. */
public class MyCenterTest extends AppTest {

	@Test
	public void aTeacherSeesTheClassRowsAndTheProfileRowOpensTheProfile() {
		MyCenterActivity centre = openCentre(signIn("teacher@example.com", "teacher123"));
		assertEquals("王丽", text(centre, R.id.tv_myname));
		assertEquals(View.VISIBLE, centre.findViewById(R.id.ll_banji).getVisibility());
		assertEquals(View.GONE, centre.findViewById(R.id.ll_xuexi).getVisibility());
		assertEquals(View.GONE, centre.findViewById(R.id.ll_xueyuam).getVisibility());

		centre.findViewById(R.id.rl_ziliao).performClick();
		host.reach(MyCenterMyziliaoActivity.class, 10000);
	}

	@Test
	public void aStudentSeesTheStudyRowsAndTheClassRowOpensTheStudentsClasses() {
		MyCenterActivity centre = openCentre(signIn("student@example.com", "student123"));
		assertEquals("李明", text(centre, R.id.tv_myname));
		assertEquals(View.VISIBLE, centre.findViewById(R.id.ll_xuexi).getVisibility());
		assertEquals(View.GONE, centre.findViewById(R.id.ll_banji).getVisibility());
		assertEquals(View.GONE, centre.findViewById(R.id.ll_xueyuam).getVisibility());
		assertEquals("老师分享", text(centre, R.id.tv_shape));

		// For a student, the class row opens the student's own class screen, not the teacher's
		// class rows.
		centre.findViewById(R.id.rl_mybanji_student).performClick();
		host.reach(MyCenterStudentMybanjiActivtiy.class, 10000);
	}
}
