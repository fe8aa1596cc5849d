package com.zenrizo.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import com.zenrizo.AppTest;
import com.zenrizo.Host;
import com.zenrizo.layout.ListeningLayout;
import com.zenrizo.tools.UrlConstant;

/**
 * Listening (听力): every item on the page, a type's list from the grid, the 四级 list's two tabs,
 * and an item's text with its audio, fetched from the server and played by the media player.
 */
public class ListeningTest extends AppTest {

	@Test
	public void aListeningItemFromTheSijiListShowsItsTextAndPlaysItsAudio() throws Exception {
		ListeningLayout page = openSection(signIn("student@example.com", "student123"), 3, ListeningLayout.class);
		ListView all = refreshable(page.findViewById(R.id.listView));
		waitForRows(all, 10);
		assertEquals("【新闻】", text(row(all, 1), R.id.tv_kaoshi_num));
		assertEquals("【四级】", text(row(all, 3), R.id.tv_kaoshi_num));
		assertEquals("2015年6月大学英语四级听力 Section A", text(row(all, 3), R.id.tv_kaoshi_name));

		// 美文 has one item; 四级 opens its own list with the 大学英语四级 tab first
		GridView types = (GridView) page.findViewById(R.id.listening_gridview);
		tapRow(types, 0);
		ListeningListActivity meiwen = host.reach(ListeningListActivity.class, 10000);
		waitForRows(refreshable(meiwen.findViewById(R.id.listView)), 1);
		assertEquals("Youth", text(row(refreshable(meiwen.findViewById(R.id.listView)), 0), R.id.tv_kaoshi_name));
		meiwen.findViewById(R.id.ll_left).performClick();
		host.reach(ChoiceActivity.class, 10000);
		tapRow(types, 5);
		ListeningListSijiActivity siji = host.reach(ListeningListSijiActivity.class, 10000);
		waitForRows(refreshable(siji.findViewById(R.id.listView)), 2);
		// The rbtn_zy_siji tab swaps the two 四级 rows for a single item, the one opened next.
		siji.findViewById(R.id.rbtn_zy_siji).performClick();
		waitForRows(refreshable(siji.findViewById(R.id.listView)), 1);
		tapRow(refreshable(siji.findViewById(R.id.listView)), 0);

		ListeningActivity listening = host.reach(ListeningActivity.class, 10000);
		waitForText(listening, R.id.tv_listening_count_title, "2015年专业英语四级听力 Conversation");
		assertEquals("W: Excuse me, is this seat taken?\nM: No, please sit down.", text(listening, R.id.tv_listening_count_count).trim());
		String audio = UrlConstant.uplodfile + "files/listen.wav";
		try (InputStream in = new URL(audio).openStream()) {
			assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/listen.wav")), in.readAllBytes());
		}
		listening.findViewById(R.id.btnPlay).performClick();
		SeekBar seekbar = (SeekBar) listening.findViewById(R.id.seekbar);
		ImageView play = (ImageView) listening.findViewById(R.id.btnPlay);
		// Playback counts as started once the seek bar's max equals Host.MEDIA_MS, the media
		// length Host gives, and the button shows video_btn_on.
		assertTrue(host.runUntil(() -> seekbar.getMax() == Host.MEDIA_MS
				&& shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.video_btn_on, 20000));
		// Progress above 0 shows the seek bar following the playing position while the looper
		// runs.
		assertTrue(host.runUntil(() -> seekbar.getProgress() > 0, 20000));
		// Each tap toggles the button: video_btn_down after the first tap, video_btn_on again
		// after the second, both checked at once without waiting.
		play.performClick();
		assertEquals(R.drawable.video_btn_down, shadowOf(play.getDrawable()).getCreatedFromResId());
		play.performClick();
		assertEquals(R.drawable.video_btn_on, shadowOf(play.getDrawable()).getCreatedFromResId());
	}
}
