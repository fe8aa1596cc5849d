/*
 * Shows an encyclopedia detail screen as a pull-to-refresh list whose first row is a detail
 * header, followed by rows from AdapterComment.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.view.View;

import com.zenrizo.adapter.AdapterComment;
import com.zenrizo.view.PullToRefreshListView;

public class EncyclopediasDetailActivity extends BaseActivity {

    @Override
    protected View findView(Context context) {
        return getLayoutInflater().inflate(R.layout.activity_encyclopedias_detail, null);
    }

    @Override
    protected void init() {
        PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.listView);
        // The header is added before setAdapter, the order that older ListView versions require
        // for header views.
        listView.getRefreshableView().addHeaderView(getLayoutInflater().inflate(R.layout.child_encyclopedias_detail, null));
        listView.getRefreshableView().setAdapter(new AdapterComment(getLayoutInflater(), context));
    }

}
