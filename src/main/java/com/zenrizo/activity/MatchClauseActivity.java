package com.zenrizo.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Displays a match's terms. The title and body come from the "ecname" and "eccontent" extras, and
 * the back bar closes the screen with BaseActivity's exit animation.
 */
public class MatchClauseActivity extends BaseActivity {
	View v ;
	private TextView tv_match_clause_title;
	private TextView tv_match_clause ;
	private String ecname ;
	private String eccontent ;
	@Override
	protected View findView(Context context) {
		v = getLayoutInflater().inflate(R.layout.match_clause, null);
		return v;
	}

	@Override
	protected void init() {
		ecname = getIntent().getStringExtra("ecname");
		eccontent = getIntent().getStringExtra("eccontent");
		tv_left.setText("返回");
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_tt.setText("参赛条款");
		
		tv_match_clause_title = (TextView) v.findViewById(R.id.tv_match_clause_title);
		tv_match_clause = (TextView) v.findViewById(R.id.tv_match_clause);

		// A missing extra yields null, and TextView.setText(null) shows empty text rather than
		// failing.
		tv_match_clause_title.setText(ecname);
		tv_match_clause.setText(eccontent);
		ll_left.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;
		}
	}
}
