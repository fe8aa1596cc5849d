/*
 * A panel with two image buttons that open the recruitment and job-wanted activities. The
 * constructor sizes the inflated layout to the full display width and the parent's height, adds
 * it, then finds both buttons through this view and registers itself as their click listener. The
 * context must be a BaseActivity, as it is cast for its window manager and window.
 */
package com.zenrizo.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrizo.activity.BaseActivity;
import com.zenrizo.activity.JobWantedActivity;
import com.zenrizo.activity.R;
import com.zenrizo.activity.RecruitmentActivity;

public class RecruitmentLayout extends LinearLayout implements View.OnClickListener {

	private View v;

	private Context context;

	public RecruitmentLayout(final Context context) {
		super(context);
		this.context = context;
		v = ((Activity) context).getLayoutInflater().inflate(
				R.layout.layout_recruitment, null);
		// 获取屏幕宽高
		DisplayMetrics metric = new DisplayMetrics();
		((BaseActivity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);

		Rect frame = new Rect();
		((BaseActivity) context).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);

		Rect outRect = new Rect();
		((BaseActivity) context).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(outRect);

		// The width is the display's width in pixels, e.g. 1080 on a screen 1080 pixels wide, so
		// the panel fills the screen width whatever its parent's size.
		v.setLayoutParams(new LinearLayout.LayoutParams(metric.widthPixels - 0,
				LayoutParams.MATCH_PARENT));
		addView(v);

		// This lookup searches this view's children, so it finds the buttons only after addView
		// has attached the inflated layout.
		ImageView recruitment = (ImageView) findViewById(R.id.recruitment);
		ImageView JobWanted = (ImageView) findViewById(R.id.JobWanted);
		recruitment.setOnClickListener(this);
		JobWanted.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Clicks on any other view id are ignored.
		switch (v.getId()) {
		case R.id.recruitment:
			context.startActivity(new Intent(context,
					RecruitmentActivity.class));
			break;
		case R.id.JobWanted:
			context.startActivity(new Intent(context,
					JobWantedActivity.class));
			break;

		default:
			break;
		}

	}
}
