/*
 * Checks AdapterStudentList outside any activity. Rows are built with getView against a plain
 * ListView, from two students parsed from JSON, and the tick box, its visibility and remove are
 * exercised. Selection lives on the student objects themselves, which the adapter shares with the
 * caller's list.
 */
package com.zenrizo.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrizo.activity.R;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.SearchStudentEntity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The teacher picks the students a message goes to by ticking rows: the choice must land on the
 * students of the caller's list, and a recycled row must not carry one student's tick to another.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdapterStudentListTest {
	private Context context;
	private ListView parent;
	private ArrayList<SearchStudentEntity> students;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// RequestManager is set up before any adapter is built.
		RequestManager.init(context);
		parent = new ListView(context);
		// Two students: ids 1 and 2, user ids 7 and 9; remove below matches on the user id.
		students = new Gson().fromJson(
				"[{\"id\":\"1\",\"u_id\":\"7\",\"name\":\"Li\",\"email\":\"li@example.com\",\"face\":\"a.png\"},"
						+ "{\"id\":\"2\",\"u_id\":\"9\",\"name\":\"Wang\",\"email\":\"wang@example.com\",\"face\":\"b.png\"}]",
				new TypeToken<ArrayList<SearchStudentEntity>>() {
				}.getType());
	}

	@Test
	public void tickingARowSelectsThatStudentOnly() {
		// The last argument turns check mode on, which shows the box.
		AdapterStudentList adapter = new AdapterStudentList(context, LayoutInflater.from(context), students, true);
		View row = adapter.getView(1, null, parent);
		CheckBox check = (CheckBox) row.findViewById(R.id.check);
		assertEquals(View.VISIBLE, check.getVisibility());

		// The click flips only row 1's student, and the adapter's data shows it because both lists
		// hold the same objects.
		check.performClick();
		assertTrue(students.get(1).isSelect());
		assertFalse(students.get(0).isSelect());
		assertTrue(adapter.getData().get(1).isSelect());

		// the same view bound again to the other student shows that student's state
		adapter.getView(0, row, parent);
		// Rebinding to row 0 sets the box from that student's false flag without clearing row 1's.
		assertFalse(check.isChecked());
		assertTrue(students.get(1).isSelect());
		assertFalse(students.get(0).isSelect());
	}

	@Test
	public void withoutCheckModeThereIsNoBox() {
		AdapterStudentList adapter = new AdapterStudentList(context, LayoutInflater.from(context), students, false);
		View row = adapter.getView(0, null, parent);
		assertEquals(View.GONE, row.findViewById(R.id.check).getVisibility());
	}

	@Test
	public void removeTakesTheUserId() {
		AdapterStudentList adapter = new AdapterStudentList(context, LayoutInflater.from(context), students, false);
		// "2" is only an id, not a user id, so nothing goes; "9" is the second student's user id
		// and removes that row, leaving user 7.
		adapter.remove("2");
		assertEquals(2, adapter.getCount());
		adapter.remove("9");
		assertEquals(1, adapter.getCount());
		assertEquals("7", adapter.getItem(0).getU_id());
	}
}
