package com.zenrizo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a static "about" page as a plain Activity rather than BaseActivity, so it finds and labels
 * its own title-bar views. It slides in with the sett_left animations and out with the sett_right
 * pair.
 */
public class MyCenterAboutActivity extends Activity implements View.OnClickListener{
	private LinearLayout ll_left ;
	private TextView tv_left ;
	private ImageView img_left ;
	private TextView tv_tt ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set here in onCreate so the opening of this screen uses the sett_left pair instead of
		// the default transition.
		overridePendingTransition(R.anim.sett_left_in, R.anim.sett_left_out);
		setContentView(R.layout.layout_mycenter_about);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setText("返回");
		img_left = (ImageView) findViewById(R.id.img_left);
		img_left.setBackgroundResource(R.drawable.img_left);
		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		tv_tt = (TextView) findViewById(R.id.tv_tt);
		tv_tt.setText("关于习传");
		ll_left.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:
			// finish comes before overridePendingTransition so the closing uses the sett_right
			// pair.
			finish();
			overridePendingTransition(R.anim.sett_right_in, R.anim.sett_right_out);
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen with the same sett_right transition as the back bar. The
		// event is still passed on to super.onKeyDown afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.sett_right_in, R.anim.sett_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
