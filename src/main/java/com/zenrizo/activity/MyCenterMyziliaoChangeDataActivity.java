/*
 * Birthday picker with wheels for year (1900 to 2050), month and day, opened at today's date.
 * Changing the year or month wheel rebuilds the day wheel for that month's length. The right
 * button returns the date as zero-padded year-month-day under "time" with result code 1, which the
 * caller's onActivityResult checks. The back key and the left button close the screen without
 * setting a result.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenrizo.view.NumericWheelAdapter;
import com.zenrizo.view.OnWheelChangedListener;
import com.zenrizo.view.Time_adapter;
import com.zenrizo.view.WheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class MyCenterMyziliaoChangeDataActivity extends BaseActivity {
	View view;
	private String time;
	WheelView wv_year, wv_month, wv_day;
	private TextView tv_data;

	@Override
	protected View findView(Context context) {
		view = View.inflate(context, R.layout.layout_mycenter_myziliao_change_data, null);
		return view;
	}

	@Override
	protected void init() {
		time = getIntent().getStringExtra("time");
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_left.setText("返回");
		tv_tt.setText("选择出生日期");
		tv_right.setText("完成");

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		// Wheel items are zero-based while days start at 1, so the 15th becomes item 14.
		int day = calendar.get(Calendar.DAY_OF_MONTH)-1;

		// 年
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(1900, 2050, "年", 1));// 设置"年"的显示数据
		wv_year.setCyclic(true);// 可循环滚动
		// 年为当前时间
		wv_year.setCurrentItem(year - 1900);

		// 月
		wv_month = (WheelView) view.findViewById(R.id.hour);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12, "月", 2));
		wv_month.setCyclic(true);
		// 月份为当前日期
		wv_month.setCurrentItem(month);
		
		new Time_adapter(context);

		// 日
		wv_day = (WheelView) view.findViewById(R.id.mins);
		wv_day.setAdapter(new NumericWheelAdapter(1, getDAY_OF_MONTH(month,year), "日", 3));
		wv_day.setCyclic(true);
		// 日期为当前日期：减1原因-米有0天
		wv_day.setCurrentItem(day);

		// Recomputes the month length from the wheel items. If the day wheel sits on its last item
		// and the new month is shorter, the day moves to item 0 before the adapter is replaced.
		// Example: on the 31st, switching to April gives n_day 30 < 31, so the day resets to 1.
		OnWheelChangedListener dayRangeListener = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int n_day = getDAY_OF_MONTH(wv_month.getCurrentItem(), wv_year.getCurrentItem() + 1900);
				if (wv_day.getAdapter().getItemsCount() == wv_day.getCurrentItem() + 1) {
					if (n_day < wv_day.getAdapter().getItemsCount()) {
						wv_day.setCyclic(true);
						wv_day.setCurrentItem(0);
					}
				}
				wv_day.setAdapter(new NumericWheelAdapter(1, n_day, "日", 3));
			}
		};
		wv_month.addChangingListener(dayRangeListener);
		wv_year.addChangingListener(dayRangeListener);
		tv_data = (TextView) view.findViewById(R.id.tv_data);
		int textSize = (int) getResources().getDimension(R.dimen.time_size);
		wv_month.TEXT_SIZE = textSize;
		wv_day.TEXT_SIZE = textSize;
		wv_year.TEXT_SIZE = textSize;

		ll_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		tv_data.setText(time);
	}

	/**
	 * 得到 日 范围
	 * 
	 * @param month
	 *            月 从 0 开始
	 */
	public int getDAY_OF_MONTH(int month, int year) {
		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		List<String> list_big = Arrays.asList(months_big);
		int n_day;
		if (month + 1 == 2) // 当判断是二月份的时候进行闰年的判断
		{
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
				n_day = 29;
			else
				n_day = 28;
		} else if (list_big.contains(String.valueOf((month + 1)))) {
			n_day = 31;
		} else {
			n_day = 30;
		}
		return n_day;
	}

	// 继承基类的返回键的方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Closes with the activity's animation and consumes the back key; no result is set.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithAnim();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;
		case R.id.tv_right:
			tv_data.setText(wv_year.getCurrentItem() + 1900 + "-" + (wv_month.getCurrentItem() + 1) + "-"
					+ (wv_day.getCurrentItem() + 1) + "-");
			Intent intent = new Intent();
			// Month and day below 10 are zero-padded, e.g. year item 124, month item 2 and day
			// item 4 give "2024-03-05".
			intent.putExtra("time", wv_year.getCurrentItem() + 1900 + "-"
					+ ((wv_month.getCurrentItem() + 1) > 9 ? (wv_month.getCurrentItem() + 1) : ("0" + (wv_month.getCurrentItem() + 1)))
					+ "-" + ((wv_day.getCurrentItem() + 1) > 9 ? (wv_day.getCurrentItem() + 1) : ("0" + (wv_day.getCurrentItem() + 1))));
			setResult(1, intent);
			finishWithAnim();
			break;

		}
	}

}
