/*
 * Shows a pull-to-refresh list topped by a slideshow header and picks its adapter from the "type"
 * intent extra; a tapped row opens EncyclopediasDetailActivity.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenrizo.adapter.AdapterQuestions;
import com.zenrizo.tools.Type;
import com.zenrizo.view.PullToRefreshListView;

public class EncyclopediasListActivity extends BaseActivity {

    private PullToRefreshListView listView;

    @Override
    protected View findView(Context context) {
        return getLayoutInflater().inflate(R.layout.activity_encyclopedias_list, null);
    }

    @Override
    protected void init() {
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        listView.getRefreshableView().addHeaderView(((BaseActivity) context).getLayoutInflater().inflate(R.layout.layout_slideshow, null));

        // The extra must be present because equals is called on it. Only the Type.encyclopedias
        // value installs AdapterQuestions; the Type.culture branch sets no adapter.
        String type = getIntent().getStringExtra("type");

        if (type.equals(Type.culture)) {

        } else if (type.equals(Type.encyclopedias)) {
            listView.getRefreshableView().setAdapter(new AdapterQuestions(((BaseActivity) context).getLayoutInflater(), context));
        }

        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No extras are passed, so every row opens the same detail screen whatever its
                // position.
                context.startActivity(new Intent(context, EncyclopediasDetailActivity.class));
            }
        });
    }
}
