package com.zenrizo.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import com.mozillaonline.providers.DownloadManager;
import com.zenrizo.AppTest;
import com.zenrizo.entity.DownloadCommentEntity;
import com.zenrizo.entity.DownloadEntity;

/**
 * The downloads (下载) page: the files from the server, newest or most downloaded first; a charged
 * file refused when the user's 元宝 are short, another paid for, commented on and fetched from the
 * stand-in by the download provider; the personal centre's 下载 row showing it waiting, then
 * finished, and the account showing the 元宝 it took.
 */
public class DownloadTest extends AppTest {

	@Test
	public void aChargedFileIsPaidForFetchedAndShownUnderWayThenFinished() throws Exception {
		MainActivity main = signIn("teacher@example.com", "teacher123");
		int yb = Integer.parseInt(balance(openCentre(main)));
		host.reach(MyCenterActivity.class, 10000).findViewById(R.id.btn_bottom_frind).performClick();
		View page = openPage(main, 12);
		ListView files = listIn(page, 4);
		page.findViewById(R.id.news_download).performClick();
		assertTrue(host.runUntil(() -> files.getAdapter().getCount() == 4 && "四级核心词汇".equals(title(files, 1)), 20000));
		page.findViewById(R.id.news_up).performClick();
		assertTrue(host.runUntil(() -> files.getAdapter().getCount() == 4 && "考研英语真题".equals(title(files, 1)), 20000));

		DownloadActivity pricey = open(files, 1);
		assertTrue(host.runUntil(() -> "所需元宝：500个".equals(text(pricey, R.id.download_count_money)), 20000));
		clickAndWaitToast(pricey, R.id.ll_download_count_down, "元宝不足，下载需要500个元宝");
		pricey.findViewById(R.id.ll_left).performClick();
		host.reach(ChoiceActivity.class, 10000);

		DownloadActivity grammar = open(files, 2);
		assertTrue(host.runUntil(() -> "英语语法手册".equals(text(grammar, R.id.download_count_title)), 20000));
		ListView comments = listIn(grammar.getWindow().getDecorView(), 3);
		String mine = "很有用 " + System.nanoTime();
		comment(grammar, mine, "评论成功");
		assertEquals(mine, ((DownloadCommentEntity) comments.getAdapter().getItem(1)).getM_body());
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "英语语法手册.pdf");
		DownloadMainActivty downloads;
		DownloadManager.holdForTest(true);
		try {
			clickAndWaitToast(grammar, R.id.ll_download_count_down, "已添加到缓存任务中……");
			leave(grammar);
			openCentre(host.reach(MainActivity.class, 10000)).findViewById(R.id.rl_download).performClick();
			downloads = host.reach(DownloadMainActivty.class, 10000);
			assertTrue(shows(downloads, "英语语法手册.pdf"));
		} finally {
			DownloadManager.holdForTest(false);
		}
		assertTrue(host.runUntil(() -> !shows(downloads, "英语语法手册.pdf"), 20000));
		downloads.findViewById(R.id.rbtn_downloadfinish).performClick();
		assertTrue(shows(downloads, "英语语法手册.pdf"));
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/download-grammar.pdf")),
				Files.readAllBytes(saved.toPath()));

		// paid once: opened again, the file is given with no second charge (and is on the device already)
		downloads.findViewById(R.id.btn_bottom_frind).performClick();
		DownloadActivity again = open(listIn(openPage(host.reach(MainActivity.class, 10000), 12), 4), 2);
		assertTrue(host.runUntil(() -> "英语语法手册".equals(text(again, R.id.download_count_title)), 20000));
		clickAndWaitToast(again, R.id.ll_download_count_down, "文件已存在");
		leave(again);
		assertEquals(String.valueOf(yb - 5), balance(openCentre(host.reach(MainActivity.class, 10000))));
	}

	/** From a file's screen back to the home screen. */
	private void leave(DownloadActivity file) {
		file.findViewById(R.id.ll_left).performClick();
		host.reach(ChoiceActivity.class, 10000).onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** The 元宝 the personal centre's 账户 row shows from the server; comes back to the centre. */
	private String balance(MyCenterActivity centre) {
		centre.findViewById(R.id.rl_zhanghu).performClick();
		MyCenterMyzhanghuActivity account = host.reach(MyCenterMyzhanghuActivity.class, 10000);
		assertTrue(host.runUntil(() -> !text(account, R.id.tv_myname).isEmpty(), 20000));
		String yb = text(account, R.id.tv_yuanbao);
		account.findViewById(R.id.ll_left).performClick();
		host.reach(MyCenterActivity.class, 10000);
		return yb;
	}

	/** Taps the row (0 is the header) and returns the file's screen. */
	private DownloadActivity open(ListView files, int position) {
		files.performItemClick(row(files, position), position, position);
		return host.reach(DownloadActivity.class, 10000);
	}

	private static String title(ListView files, int position) {
		return ((DownloadEntity) files.getAdapter().getItem(position)).getTitle();
	}


	/** The activity of the tab showing in the 下载 screen, and its controller. */
	private ActivityController<? extends Activity> tab;

	/**
	 * Whether the tab showing in the 下载 screen lists a download of this name. Robolectric's TabHost
	 * only keeps a tab's intent: the tab's activity is started here, as the device's
	 * LocalActivityManager starts it for the screen.
	 */
	@SuppressWarnings("unchecked")
	private boolean shows(DownloadMainActivty downloads, String name) {
		TabHost tabs = (TabHost) downloads.findViewById(R.id.tabhost);
		Intent intent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(shadowOf(tabs).getCurrentTabSpec())).getContentAsIntent();
		if (tab == null || !tab.getIntent().getComponent().equals(intent.getComponent())) {
			closeTab();
			try {
				tab = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()),
						intent).setup();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		host.step();
		ListAdapter items = findList(tab.get().getWindow().getDecorView()).getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (name.equals(((DownloadManager.Download) items.getItem(i)).title)) {
				return true;
			}
		}
		return false;
	}

	@After
	public void closeTab() {
		if (tab != null) {
			tab.pause().stop().destroy();
			tab = null;
		}
	}

	private static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				ListView list = findList(((android.view.ViewGroup) view).getChildAt(i));
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}
}
