/*
 * Wheel data listing every day of the current year as month月day日 strings, with February's length
 * set by the Gregorian leap rule, and recording the index of today's entry.
 */
package com.zenrizo.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 日期（月日）选择控件的数据
 */
public class Time_adapter implements WheelAdapter {
	ArrayList<String> time = new ArrayList<String>();
	int FEBRUARY;
	int today;

	public Time_adapter(Context context) {
		String months_big[] = { "1", "3", "5", "7", "8", "10", "12" };
		List<String> list_big = Arrays.asList(months_big);
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Leap when divisible by 4 but not by 100, or divisible by 400.
		if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
			FEBRUARY = 29;
		} else {
			FEBRUARY = 28;
		}
		for (int i = 1; i < 13; i++) {
			int day_num;
			if (i == 2) {
				day_num = FEBRUARY;
			} else if (list_big.contains(String.valueOf(i))) {

				day_num = 31;
			} else {
				day_num = 30;
			}
			for (int j = 1; j <= day_num; j++) {
				time.add(String.valueOf(i) + "月" + String.valueOf(j) + "日");
				// Index of the entry just added; e.g. day 1 of month 3 in a 28-day-February year
				// lands at 31 + 28 = 59.
				if (month == i && day == j) {
					today = time.size() - 1;
				}
			}
		}

	}

	@Override
	public int getItemsCount() {
		return time.size();
	}

	@Override
	public String getItem(int index) {
		// An index out of range returns null instead of throwing.
		if (index >= 0 && index < getItemsCount()) {
			return time.get(index);
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		return 10;
	}

	public int getToday() {
		return today;
	}

}
