/*
 * Builds AdapterTuiJian on two parsed entries. It checks that a row's view button stays hidden
 * until setShowChaKan(true), then that tapping it hands that row's position to the OnClickItem
 * listener.
 */
package com.zenrizo.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrizo.activity.R;
import com.zenrizo.entity.ShouCangEntity;
import com.zenrizo.tools.OnClickItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The score statistics list opens a reading's statistics from a row's view button, which the
 * recommendation list has not: the button shows only after setShowChaKan(true) and reports the
 * row it is on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdapterTuiJianTest {

	@Test
	public void viewButtonOnlyWhenAskedAndReportsItsRow() {
		Context context = RuntimeEnvironment.getApplication();
		ListView parent = new ListView(context);
		ArrayList<ShouCangEntity> data = new Gson().fromJson(
				"[{\"id\":\"3\",\"label\":\"A\",\"title\":\"One\",\"createtime\":\"1500000000\",\"grade_name\":\"G1\",\"wid\":\"30\"},"
						+ "{\"id\":\"4\",\"label\":\"B\",\"title\":\"Two\",\"createtime\":\"1500000000\",\"grade_name\":\"G2\",\"wid\":\"40\"}]",
				new TypeToken<ArrayList<ShouCangEntity>>() {
				}.getType());
		AdapterTuiJian adapter = new AdapterTuiJian(context, LayoutInflater.from(context), data);
		// A one-slot array lets the anonymous listener record the position; -1 means no click yet.
		final int[] clicked = { -1 };
		adapter.setOnClickItem(new OnClickItem() {
			@Override
			public void clickItem(int pos) {
				clicked[0] = pos;
			}
		});

		View row = adapter.getView(1, null, parent);
		// With the flag unset the button is gone.
		assertEquals(View.GONE, row.findViewById(R.id.chakan).getVisibility());

		adapter.setShowChaKan(true);
		// The flag takes effect when the row is bound again, here reusing the same view.
		row = adapter.getView(1, row, parent);
		View chakan = row.findViewById(R.id.chakan);
		assertEquals(View.VISIBLE, chakan.getVisibility());
		chakan.performClick();
		assertEquals(1, clicked[0]);
		// Position 1 maps back to the second entry, whose wid is 40.
		assertEquals("40", adapter.getData().get(clicked[0]).getWid());
	}
}
