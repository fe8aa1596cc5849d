package com.zenrizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.VideoView;

import org.junit.Test;

import com.zenrizo.AppTest;
import com.zenrizo.entity.VideoCommentEntity;
import com.zenrizo.entity.VideoEntity;
import com.zenrizo.tools.UrlConstant;

/**
 * The video (视频) page: the videos from the server, newest first; one opened and played by the
 * screen's own player from the stand-in's file, paused and played again; its comments shown, an
 * empty one refused by the server, and a new one shown and read back when the video is opened
 * again. Registers an account of its own.
 */
public class VideoTest extends AppTest {

	@Test
	public void aVideoPlaysAndTakesACommentThatIsReadBack() {
		String account = register("v" + System.nanoTime() + "@example.com", "secret123");
		ListView videos = listIn(openPage(signIn(account, "secret123"), 11), 3);
		assertEquals("英语口语：点餐", ((VideoEntity) videos.getAdapter().getItem(0)).getW_name());
		VideoActivity video = open(videos);
		assertTrue(host.runUntil(() -> "英语口语：点餐".equals(text(video, R.id.tv_video_name)), 20000));
		VideoView player = (VideoView) video.findViewById(R.id.videoview);
		assertEquals(UrlConstant.uplodfile + "files/shorts2.mp4", shadowOf(player).getVideoPath());
		assertTrue(host.runUntil(() -> player.isPlaying(), 20000));
		assertEquals("01:00", text(video, R.id.total_time));
		assertTrue(host.runUntil(() -> !"00:00".equals(text(video, R.id.play_time)), 20000));
		video.findViewById(R.id.play_btn).performClick();
		assertFalse(player.isPlaying());
		video.findViewById(R.id.play_btn).performClick();
		assertTrue(player.isPlaying());

		ListView comments = listIn(video.getWindow().getDecorView(), 3);
		assertEquals("学会了，谢谢老师！", ((VideoCommentEntity) comments.getAdapter().getItem(1)).getM_body());
		comment(video, "  ", "评论内容不能为空");
		String mine = "说得真好 " + System.nanoTime();
		comment(video, mine, "评论成功");
		assertEquals(mine, ((VideoCommentEntity) comments.getAdapter().getItem(1)).getM_body());

		video.findViewById(R.id.ll_left).performClick();
		host.reach(ChoiceActivity.class, 10000);
		VideoActivity again = open(videos);
		ListView readBack = listIn(again.getWindow().getDecorView(), 4);
		assertEquals(mine, ((VideoCommentEntity) readBack.getAdapter().getItem(1)).getM_body());
		assertEquals("学会了，谢谢老师！", ((VideoCommentEntity) readBack.getAdapter().getItem(2)).getM_body());
	}

	/** The first video of the list opened. */
	private VideoActivity open(ListView videos) {
		videos.performItemClick(row(videos, 0), 0, 0);
		return host.reach(VideoActivity.class, 10000);
	}
}
