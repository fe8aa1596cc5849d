/*
 * Drives one contest registration end to end through the app's own screens: taps, typed text and
 * list picks on the forms, with the gallery and crop requests the app starts for a result answered
 * by hand through Robolectric's shadow. Each wait goes through host.runUntil, which polls its
 * condition with a millisecond limit; the assert fails when the limit passes. The contest page
 * stays open under the form, so the same page object later shows the changed button. The pick
 * helper finds its list by comparing popups before and after the tap.
 */
package com.zenrizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import com.zenrizo.AppTest;
import com.zenrizo.layout.MatchLayout;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;

/**
 * The contest (比赛) page: the contest from the server, registering for it with a photo, the
 * pickers and the terms, the page switching to the registration once done, and the registration
 * shown; a form sent without a photo is stopped by the screen and a second registration is refused
 * by the server. Registers an account of its own.
 */
public class MatchTest extends AppTest {

	@Test
	public void aStudentRegistersForTheContestAndSeesTheRegistration() throws Exception {
		// A fresh address from nanoTime makes the first registration new, so only the second
		// submit later is refused.
		String account = register("m" + System.nanoTime() + "@example.com", "secret123");
		MatchLayout page = (MatchLayout) openPage(signIn(account, "secret123"), 9);
		assertTrue(host.runUntil(() -> "展示当代大学生的英语风采，促进中外文化交流。".equals(text(page, R.id.tv_match_zongzhi)), 20000));
		assertEquals(2, ((android.view.ViewGroup) page.findViewById(R.id.mylist_match_liuceng)).getChildCount());
		page.findViewById(R.id.tv_match_baoming).performClick();
		ContestRegistrationActivity form = host.reach(ContestRegistrationActivity.class, 10000);

		// Submitting before any photo is chosen must only raise this toast, so it has to come
		// before the photo steps.
		clickAndWaitToast(form, R.id.submit, "请上传头像");
		byte[] photo = Files.readAllBytes(Paths.get("stubs/server/files/picture.png"));
		android.widget.ImageView head = (android.widget.ImageView) form.findViewById(R.id.headpic);
		// Kept so the wait below can tell by identity when the cropped photo has replaced it.
		android.graphics.drawable.Drawable noPhoto = head.getDrawable();
		form.findViewById(R.id.select_pic).performClick();
		// Lets the click's request for a result be recorded before it is read.
		host.step();
		IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// Answering the pick with a content Uri makes the app start its crop request, read next.
		shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
		// The crop's output path is the one the app put in EXTRA_OUTPUT; writing the fixture
		// picture there before answering RESULT_OK gives the app a real file to load.
		File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.write(cropped.toPath(), photo);
		shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		assertTrue(host.runUntil(() -> head.getDrawable() != noPhoto, 20000));

		// The province is picked first, and the school name checked next comes from the list shown
		// after it.
		pick(form, R.id.liProvince, 0);
		pick(form, R.id.liSchool, 1);
		assertEquals("北城师范学院", text(form, R.id.tvSchool));
		type(form, R.id.name, "赵雪");
		form.findViewById(R.id.select_birthday).performClick();
		// The date screen is confirmed without turning its wheels, so the birthday is whatever it
		// shows by default; it is read back below, not fixed.
		host.reach(MyCenterMyziliaoChangeDataActivity.class, 10000).findViewById(R.id.tv_right).performClick();
		// Both conditions are needed: the form back on top and the date field filled.
		assertTrue(host.runUntil(() -> form == host.top() && !text(form, R.id.select_birthday).isEmpty(), 10000));
		String birthday = text(form, R.id.select_birthday);
		type(form, R.id.location, "北京市海淀区");
		pick(form, R.id.liTeachear, 1);
		type(form, R.id.professional, "英语");
		type(form, R.id.phone, "13911112222");
		type(form, R.id.email, account);
		pick(form, R.id.liPathway, 1);
		form.findViewById(R.id.tv_match_clause).performClick();
		MatchClauseActivity terms = host.reach(MatchClauseActivity.class, 10000);
		assertEquals("2026年大学生英语演讲比赛参赛条款", text(terms, R.id.tv_match_clause_title));
		terms.findViewById(R.id.ll_left).performClick();
		// The agreement button is tapped on the form that is reached again after the terms screen
		// closes.
		host.reach(ContestRegistrationActivity.class, 10000).findViewById(R.id.radioButton).performClick();

		form.findViewById(R.id.submit).performClick();
		// the "baoming" broadcast reaches the contest page under the form
		assertTrue(host.runUntil(() -> "查看报名信息".equals(text(page, R.id.tv_match_baoming)), 20000));
		// The same filled form is sent a second time, and the server refuses it.
		clickAndWaitToast(form, R.id.submit, "您已报名本次比赛，不能重复报名");

		form.findViewById(R.id.ll_left).performClick();
		host.reach(ChoiceActivity.class, 10000);
		// The contest button, now changed, opens the registration check screen instead of the
		// form.
		page.findViewById(R.id.tv_match_baoming).performClick();
		MatchCheckActivity check = host.reach(MatchCheckActivity.class, 10000);
		assertTrue(host.runUntil(() -> "赵雪".equals(text(check, R.id.tv_match_check_name)), 20000));
		// The tutor and way asserted below come from the index-1 picks made on the form.
		assertEquals(birthday, text(check, R.id.tv_match_check_btime));
		assertEquals("北城师范学院", text(check, R.id.tv_match_check_school));
		assertEquals("陈刚", text(check, R.id.tv_match_check_tutor));
		assertEquals("学校通知", text(check, R.id.tv_match_check_way));
		assertEquals("13911112222", text(check, R.id.tv_match_check_phone));
		String face = ((CanCutImageView) check.findViewById(R.id.img_match_check)).getImageURL();
		// Passing the URL as the message shows it when the prefix check fails.
		assertTrue(face, face.startsWith(UrlConstant.uplodfile + "upload/contest/"));
	}

	/** Taps the row and picks the item at index in the list that drops down (once it is loaded). */
	private void pick(Activity form, int row, int index) {
		// Remembering the latest popup before the tap keeps an older, still-showing popup from
		// being taken for the new one.
		PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		form.findViewById(row).performClick();
		assertTrue(host.runUntil(() -> {
			PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return latest != null && latest != before && latest.isShowing();
		}, 20000));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.spr_listView);
		// A new row view is made for the index, and that index is passed both as the position and
		// as the id.
		list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
		host.step();
	}
}
