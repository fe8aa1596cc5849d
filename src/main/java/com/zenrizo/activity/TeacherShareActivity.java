/*
 * Displays the static teacher share layout; init does no setup, so the screen adds no behaviour to
 * it.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.view.View;

public class TeacherShareActivity extends BaseActivity {

	@Override
	protected View findView(Context context) {
		v = View.inflate(context, R.layout.layout_teacher_share, null);
		return v;
	}

	@Override
	protected void init() {

	}

}
