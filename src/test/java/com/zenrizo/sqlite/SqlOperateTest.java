/*
 * Checks, under Robolectric with a plain Application, three things about SqlOperate: a second save
 * of the same URL is refused, a batch add skips a URL already stored but adds new ones, and
 * getMusicInfo returns rows in the order they were stored. Each step makes a new SqlOperate on the
 * same application, so the rows have to reach the next instance through the database.
 */
package com.zenrizo.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.zenrizo.entity.MusicEntity;

/** DatabaseHelper's musicInfo table holds what SqlOperate writes and reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SqlOperateTest {

	/**
	 * The fixed singer and image let the read-back check those columns on a row that addMusicInfos
	 * wrote.
	 */
	private MusicEntity music(String url, String name) {
		MusicEntity m = new MusicEntity();
		m.setM_url(url);
		m.setM_name(name);
		m.setSinger("singer");
		m.setImage("img.jpg");
		return m;
	}

	@Test
	public void savedMusicIsReadBackAndUrlsStayUnique() {
		assertTrue(new SqlOperate(RuntimeEnvironment.getApplication()).saveMusicInfo("http://a/1.mp3", "one"));
		// The save is refused and the stored row is not overwritten, because row 0 still reads
		// "one" below.
		assertFalse(new SqlOperate(RuntimeEnvironment.getApplication()).saveMusicInfo("http://a/1.mp3", "again"));

		ArrayList<MusicEntity> infos = new ArrayList<MusicEntity>();
		infos.add(music("http://a/1.mp3", "dup"));
		infos.add(music("http://a/2.mp3", "two"));
		new SqlOperate(RuntimeEnvironment.getApplication()).addMusicInfos(infos);

		ArrayList<MusicEntity> read = new SqlOperate(RuntimeEnvironment.getApplication()).getMusicInfo();
		// One row comes from saveMusicInfo and one new row from the batch, so a third row would
		// mean the duplicate got in.
		assertEquals(2, read.size());
		assertEquals("http://a/1.mp3", read.get(0).getM_url());
		assertEquals("one", read.get(0).getM_name());
		assertEquals("http://a/2.mp3", read.get(1).getM_url());
		assertEquals("two", read.get(1).getM_name());
		assertEquals("singer", read.get(1).getSinger());
		assertEquals("img.jpg", read.get(1).getImage());
	}
}
