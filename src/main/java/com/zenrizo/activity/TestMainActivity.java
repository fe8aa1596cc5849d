/*
 * Shows a question list under an image header, with an adapter that receives no data from this
 * screen. Tapping any row, the header included, opens StartTestActivity.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.zenrizo.adapter.AdapterQuestions;
import com.zenrizo.view.PullToRefreshListView;

public class TestMainActivity extends BaseActivity {

	private PullToRefreshListView listView;
	@Override
	protected View findView(Context context) {
		return getLayoutInflater().inflate(R.layout.activity_test_list, null);
	}

	@Override
	protected void init() {
		listView=(PullToRefreshListView) findViewById(R.id.listView);
		// The header is added before setAdapter, the order older ListView versions require for
		// header views.
		listView.getRefreshableView().addHeaderView(getLayoutInflater().inflate(R.layout.img,null));
		
		listView.getRefreshableView().setAdapter(new AdapterQuestions(getLayoutInflater(),context));
		listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position is not used, so every row opens the same test screen.
				startMyActivity(StartTestActivity.class);
			}
		});
	}
}
