/*
 * Displays the text passed in the data extra under a fixed title, and the back bar closes the
 * screen.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class MyCenterPingLunChakanActivity extends BaseActivity implements View.OnClickListener {
	private TextView info;

	@Override
	protected View findView(Context context) {
		return getLayoutInflater().inflate(R.layout.activity_my_center_ping_lun_chakan,null);
	}

	@Override
	protected void init() {
		tv_left.setText("返回");
		tv_tt.setText("评论详情");
		img_left.setImageResource(R.drawable.img_left);
		info = (TextView) findViewById(R.id.info);
		// If the extra is missing, getStringExtra returns null and the text view shows nothing.
		info.setText(getIntent().getStringExtra("data"));
		ll_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;
		}
		super.onClick(v);
	}
}
