/*
 * Shows a fixed encyclopedia entry screen: the shared pull-to-refresh list layout gets a header
 * and an adapter built only from an inflater and a context. No request or refresh listener is set
 * here, so the rows come from the adapter alone. Tapping any row opens EncyclopediasListActivity
 * with Type.encyclopedias. The context must be a BaseActivity.
 */
package com.zenrizo.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenrizo.activity.BaseActivity;
import com.zenrizo.activity.EncyclopediasListActivity;
import com.zenrizo.activity.R;
import com.zenrizo.adapter.AdapterCultureOrEncyclopedias;
import com.zenrizo.tools.Type;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshListView;

public class EncyclopediasLayout extends LinearLayout {
	private Context context;

	private PullToRefreshBase<ListView> listView;
	private View v;

	public EncyclopediasLayout(Context context) {
		super(context);
		this.context = context;
		v = ((Activity) context).getLayoutInflater().inflate(
				R.layout.activity_test_list, null);
		addView(v);
		init();
	}

	public void init() {
		listView = (PullToRefreshListView) v.findViewById(R.id.listView);
		listView.getRefreshableView().addHeaderView(
				((BaseActivity) context).getLayoutInflater().inflate(
						R.layout.child_encyclopedias, null));
		// The adapter receives no data list, so everything it shows is defined inside the adapter
		// itself.
		listView.getRefreshableView().setAdapter(
				new AdapterCultureOrEncyclopedias(((BaseActivity) context)
						.getLayoutInflater(), context));
		listView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(context,
								EncyclopediasListActivity.class);
						// The tapped position is ignored: every row, the header included, opens
						// the same screen with the same type.
						intent.putExtra("type", Type.encyclopedias);
						context.startActivity(intent);
					}
				});
	}
}
