package com.zenrizo.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.Period;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import com.zenrizo.AppTest;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;
import com.zenrizo.view.WheelView;

/**
 * The profile, from the personal centre's row: shown from the server, edited, saved and read back;
 * the head picture picked, cropped, uploaded and shown; and what the server refuses on the way
 * (a bad phone number, a file that is no picture). Each test registers its own account.
 */
public class MyCenterMyziliaoTest extends AppTest {

	@Test
	public void theProfileIsEditedSavedAndReadBackFromTheServer() {
		String account = registerAndSignIn();
		MyCenterMyziliaoActivity profile = openProfile();
		assertEquals("学号", text(profile, R.id.tvs_stuid));
		assertEquals("男", text(profile, R.id.tv_sex));

		profile.findViewById(R.id.tv_right).performClick();
		MyCenterMyziliaoChangeActivity change = host.reach(MyCenterMyziliaoChangeActivity.class, 10000);
		type(change, R.id.edt_name, "张华");
		type(change, R.id.edt_nicheng, "小华");
		type(change, R.id.edt_phone, "12345");
		clickAndWaitToast(change, R.id.tv_right, "手机号格式不正确");
		assertEquals(change, host.top());
		type(change, R.id.edt_phone, "13912345678");
		change.findViewById(R.id.rl_nv).performClick();
		change.findViewById(R.id.change_time).performClick();
		MyCenterMyziliaoChangeDataActivity date = host.reach(MyCenterMyziliaoChangeDataActivity.class, 10000);
		turn(date.wv_year, 1995 - 1900);
		turn(date.wv_month, 2);
		turn(date.wv_day, 4);
		date.findViewById(R.id.tv_right).performClick();
		host.reach(MyCenterMyziliaoChangeActivity.class, 10000);
		assertEquals("1995-03-05", text(change, R.id.edt_time));

		change.findViewById(R.id.tv_right).performClick();
		host.reach(MyCenterMyziliaoActivity.class, 20000);
		String age = String.valueOf(Period.between(LocalDate.of(1995, 3, 5), LocalDate.now()).getYears());
		assertTrue(host.runUntil(() -> "张华".equals(text(profile, R.id.tv_name)), 20000));
		assertShown(profile, account, age);
		assertEquals("张华", Tools.getUserInfo().getName());
		assertEquals(account, Tools.getUserInfo().getmEmaile());

		// the profile opened again from the personal centre reads the same from the server
		profile.findViewById(R.id.ll_left).performClick();
		host.reach(MyCenterActivity.class, 10000).findViewById(R.id.rl_ziliao).performClick();
		MyCenterMyziliaoActivity again = host.reach(MyCenterMyziliaoActivity.class, 10000);
		assertTrue(host.runUntil(() -> "张华".equals(text(again, R.id.tv_name)), 20000));
		assertShown(again, account, age);
	}

	@Test
	public void theHeadPictureIsPickedCroppedUploadedAndShown() throws Exception {
		registerAndSignIn();
		MyCenterMyziliaoActivity profile = openProfile();
		profile.findViewById(R.id.tv_right).performClick();
		MyCenterMyziliaoChangeActivity change = host.reach(MyCenterMyziliaoChangeActivity.class, 10000);

		byte[] png = png();
		pickAndCrop(change, png);
		assertTrue(host.runUntil(() -> "更换头像成功".equals(ShadowToast.getTextOfLatestToast()), 20000));
		String face = Tools.getUserInfo().getFace();
		assertTrue(face, face.startsWith("upload/head/") && face.endsWith(".png"));
		assertArrayEquals(png, fetch(UrlConstant.uplodfile + face));
		for (Activity screen : new Activity[] { change, profile }) {
			CanCutImageView head = (CanCutImageView) screen.findViewById(R.id.image_view);
			assertEquals(UrlConstant.uplodfile + face, head.getImageURL());
			assertTrue(host.runUntil(() -> head.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) head.getDrawable()).getBitmap() != null, 20000));
			assertEquals(16, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
		}

		// a file that is no picture is refused, and the saved head picture stays
		pickAndCrop(change, "not a picture".getBytes("UTF-8"));
		assertTrue(host.runUntil(() -> "更换头像失败".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertEquals(face, Tools.getUserInfo().getFace());

		// the server keeps it: the profile opened again from the centre reads it back
		change.findViewById(R.id.tv_left).performClick();
		host.reach(MyCenterMyziliaoActivity.class, 10000).findViewById(R.id.ll_left).performClick();
		host.reach(MyCenterActivity.class, 10000).findViewById(R.id.rl_ziliao).performClick();
		MyCenterMyziliaoActivity again = host.reach(MyCenterMyziliaoActivity.class, 10000);
		CanCutImageView head = (CanCutImageView) again.findViewById(R.id.image_view);
		assertTrue(host.runUntil(() -> (UrlConstant.uplodfile + face).equals(head.getImageURL()), 20000));
	}

	private void assertShown(MyCenterMyziliaoActivity profile, String account, String age) {
		assertEquals("张华", text(profile, R.id.tv_myname));
		assertEquals("小华", text(profile, R.id.tv_nicheng));
		assertEquals("女", text(profile, R.id.tv_sex));
		assertEquals("1995-03-05", text(profile, R.id.tv_time));
		assertEquals(age, text(profile, R.id.tv_myage));
		assertEquals("13912345678", text(profile, R.id.tv_phone));
		assertEquals(account, text(profile, R.id.tv_email));
	}

	/** A new student account made on the register screen, signed in on the login screen. */
	private String registerAndSignIn() {
		String account = "p" + System.nanoTime() + "@example.com";
		UsreLoginActivity login = host.launch(UsreLoginActivity.class, new Intent());
		login.findViewById(R.id.tv_register).performClick();
		register(host.reach(RegisterActivity.class, 10000), account, "secret123");
		assertEquals(login, host.top());
		signIn(login, account, "secret123");
		return account;
	}

	/** From the home screen's bottom bar to the personal centre and its profile row; waits for the load. */
	private MyCenterMyziliaoActivity openProfile() {
		openCentre(host.reach(MainActivity.class, 1000)).findViewById(R.id.rl_ziliao).performClick();
		final MyCenterMyziliaoActivity profile = host.reach(MyCenterMyziliaoActivity.class, 10000);
		assertTrue(host.runUntil(() -> profile.userInfoEntity != null, 20000));
		return profile;
	}

	/** Taps the head picture, picks a picture in the gallery and hands back the crop, as the system would. */
	private void pickAndCrop(Activity change, byte[] picture) throws Exception {
		change.findViewById(R.id.image_view).performClick();
		host.step();
		IntentForResult pick = shadowOf(change).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		File picked = new File(change.getCacheDir(), "picked.png");
		Files.write(picked.toPath(), picture);
		shadowOf(change).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		IntentForResult crop = shadowOf(change).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(Uri.fromFile(picked), crop.intent.getData());
		// the picture is square already: the crop is the whole of it
		File output = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		output.getParentFile().mkdirs();
		Files.write(output.toPath(), picture);
		shadowOf(change).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
	}

	/** Drags the wheel, as a finger would, until the item at index is in the middle row. */
	private void turn(WheelView wheel, int index) {
		float distance = (wheel.getCurrentItem() - index) * wheel.TEXT_SIZE * 2;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 100 + distance, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 100 + distance, 0));
		assertEquals(index, wheel.getCurrentItem());
	}

	private static byte[] png() throws Exception {
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 16; i++) {
			image.setRGB(i, i, 0xff3366);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(image, "png", bytes);
		return bytes.toByteArray();
	}

	private static byte[] fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}
}
