/*
 * Drives the recruitment section as a signed-in student: it opens the job notice list and checks
 * its order, opens a company's page and checks its fields and job grid, then backs out to the
 * choice screen to open the resume list and one resume. Each screen is reached through host.reach.
 * Fields that the screen fills after it opens are polled with host.runUntil before the rest are
 * read directly.
 */
package com.zenrizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;

import java.time.LocalDate;
import java.time.Period;

import org.junit.Test;

import com.zenrizo.AppTest;

/** The home grid's 招聘 page: the job notices and a company's notice, the resumes and one resume. */
public class RecruitmentTest extends AppTest {

	@Test
	public void theNoticesAndTheResumesOpenFromTheirLists() {
		ChoiceActivity choice = openSection(signIn("student@example.com", "student123"), 14);
		choice.findViewById(R.id.recruitment).performClick();
		RecruitmentActivity notices = host.reach(RecruitmentActivity.class, 10000);
		ListView list = listOf(notices);
		// newest first
		assertTrue(rowShowing(list, "少儿英语教师") < rowShowing(list, "英语笔译"));
		tapRow(list, "少儿英语教师");
		CompanyActivity company = host.reach(CompanyActivity.class, 10000);
		// The company's fields arrive after the screen opens, so the name is polled for up to 20
		// seconds; once it shows, the other fields are read without waiting.
		assertTrue(host.runUntil(() -> "博学教育科技有限公司".equals(text(company, R.id.tv_company_name)), 20000));
		assertEquals("教育培训 民营 100-499人", text(company, R.id.tv_company_stat));
		assertEquals("电话：010-62000001", text(company, R.id.tv_company_phone));
		assertEquals("英语专业八级，普通话标准", text(company, R.id.tv_company_yaoqiu));
		// Counting the grid's child views checks the rows actually inflated, not just an adapter's
		// size.
		assertEquals(2, ((ViewGroup) company.findViewById(R.id.myGridview_job)).getChildCount());
		company.findViewById(R.id.ll_left).performClick();
		// Backing out twice returns to the choice screen, whose earlier instance choice is clicked
		// again below.
		host.reach(RecruitmentActivity.class, 10000).findViewById(R.id.ll_left).performClick();

		host.reach(ChoiceActivity.class, 10000);
		choice.findViewById(R.id.JobWanted).performClick();
		JobWantedActivity resumes = host.reach(JobWantedActivity.class, 10000);
		ListView people = listOf(resumes);
		// The age is computed when the test runs, so the expected text stays right as years pass;
		// Period.between counts only whole years, so the age rises on the birthday itself.
		String age = String.valueOf(Period.between(LocalDate.of(1998, 4, 20), LocalDate.now()).getYears());
		assertTrue(rowShowing(people, "女  " + age + "岁  本科") >= 0);
		tapRow(people, "陈静");
		VitaActivity vita = host.reach(VitaActivity.class, 10000);
		assertTrue(host.runUntil(() -> "陈静".equals(text(vita, R.id.tv_vita_name)), 20000));
		assertEquals("女  " + age + "岁  湖南长沙", text(vita, R.id.tv_vita_stat));
		assertEquals("求职意向：英语教师", text(vita, R.id.tv_vita_zhiwei));
		assertEquals("联系电话：13900000011", text(vita, R.id.tv_vita_phone));
		assertEquals(1, ((ViewGroup) vita.findViewById(R.id.myViewGroup_school)).getChildCount());
		assertEquals(1, ((ViewGroup) vita.findViewById(R.id.myViewGroup_wrok)).getChildCount());
		assertEquals(2, ((ViewGroup) vita.findViewById(R.id.myViewGroup_jineng)).getChildCount());
	}
}
