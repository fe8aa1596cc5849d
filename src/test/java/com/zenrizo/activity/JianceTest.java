package com.zenrizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import com.zenrizo.AppTest;
import com.zenrizo.layout.JianceLayout;

/** The level test (检测): its questions and options from the server, answered, and the result the page adds up. */
public class JianceTest extends AppTest {

	@Test
	public void theTestIsTakenAndTheResultAddsUpTheChosenOptions() {
		JianceLayout page = openSection(signIn("student@example.com", "student123"), 0, JianceLayout.class);
		assertTrue(host.runUntil(() -> page.getChildCount() == 1, 20000)); // the test shows once it is there
		ListView questions = (ListView) page.findViewById(R.id.listview_jiance);
		waitForRows(questions, 7); // six questions and the submit row
		page.findViewById(R.id.btn_begin).performClick();
		assertEquals("测试题目", text(page, R.id.tv_jiance_name));
		assertEquals("看书时，我喜欢配有图片和图表的内容。", text(row(questions, 0), R.id.tv_jiance));

		// visual questions (1, 3, 5) 完全符合, auditory ones (2, 4, 6) 不符合; the second is changed on the way
		for (int i = 0; i < 6; i++) {
			choose(questions, i, i % 2 == 0 ? 2 : 1);
		}
		choose(questions, 1, 0);
		choose(questions, 3, 0);
		choose(questions, 5, 0);
		row(questions, 6).findViewById(R.id.btnNext).performClick();
		assertEquals("测试结果", text(page, R.id.tv_jiance_name));
		assertEquals(View.VISIBLE, page.findViewById(R.id.layout_result).getVisibility());
		assertEquals("视觉型:9分>听觉型:3分\n本次测试结果为视觉型", text(page, R.id.tv_jiance_shuoming));
	}
}
