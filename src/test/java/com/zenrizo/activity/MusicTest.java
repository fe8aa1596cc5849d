package com.zenrizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;

import com.zenrizo.AppTest;
import com.zenrizo.Host;
import com.zenrizo.layout.MusicLayout;
import com.zenrizo.media.MusicPlayer;

/**
 * The music (音乐) page: the songs from the server, one picked and played by the app's player
 * service from the stand-in's file, paused and played again with the play button, moved with the
 * progress bar, and the next song played when one ends.
 */
public class MusicTest extends AppTest {

	@Test
	public void aPickedSongPlaysPausesSeeksAndGoesOnToTheNext() {
		// a new process: no player service bound yet (the field outlives a test under Robolectric)
		MainActivity.myBinder = null;
		MusicLayout page = (MusicLayout) openPage(signIn("student@example.com", "student123"), 10);
		// the header, then the two songs
		ListView list = listIn(page, 3);
		View bar = (View) page.findViewById(R.id.singer).getParent();
		row(list, 1).findViewById(R.id.play).performClick();
		MusicPlayer player = MainActivity.myBinder.getService();
		SeekBar progress = (SeekBar) page.findViewById(R.id.seekbar);
		assertTrue(host.runUntil(() -> player.isPrepared && progress.getMax() == Host.MEDIA_MS, 20000));
		assertEquals("Morning Breeze", text(bar, R.id.musicName));
		assertEquals("Anna Lee", text(bar, R.id.singer));
		assertTrue(host.runUntil(() -> "00:01".equals(text(page, R.id.playTime)), 20000));

		page.findViewById(R.id.btnPlay).performClick();
		assertFalse(player.isPlay);
		page.findViewById(R.id.btnPlay).performClick();
		assertTrue(player.isPlay);

		drag(progress, 0.5f);
		assertTrue(host.runUntil(() -> text(page, R.id.playTime).startsWith("00:3"), 20000));
		drag(progress, 1f);
		// names are stored as they are, brackets and ampersand included
		assertTrue(host.runUntil(() -> "Evening Song (Live)".equals(text(bar, R.id.musicName)), 20000));
		assertEquals("Tom Green & Friends", text(bar, R.id.singer));
		assertTrue(host.runUntil(() -> player.isPrepared && player.isPlay, 20000));
	}

	/** Touches the bar at this fraction of its length, as a finger would. */
	private void drag(SeekBar bar, float fraction) {
		float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
		host.step();
	}
}
