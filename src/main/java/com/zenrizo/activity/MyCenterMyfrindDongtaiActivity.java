/*
 * Shows the friend activity screen: a header with a back button and a pull-to-refresh list whose
 * adapter receives only a context and an inflater, with no refresh listener set, so the list shows
 * whatever that adapter supplies.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.view.View;

import com.zenrizo.adapter.MyCenterMyFrindDongtaiAdapter;
import com.zenrizo.view.PullToRefreshListView;

public class MyCenterMyfrindDongtaiActivity extends BaseActivity{
	View view;
	private PullToRefreshListView listView;

	@Override
	protected View findView(Context context) {
		view=View.inflate(context, R.layout.layout_mycenter_myfrind_dongtai, null);
		return view;
	}

	@Override
	protected void init() {
		tv_left.setText("返回");
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_tt.setText("好友动态");
		listView=(PullToRefreshListView) findViewById(R.id.listView);
		listView.getRefreshableView().setAdapter(new MyCenterMyFrindDongtaiAdapter(context, getLayoutInflater()));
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
