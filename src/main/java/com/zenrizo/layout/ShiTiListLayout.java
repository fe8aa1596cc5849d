/*
 * Shows a pull-to-refresh list of questions under an image header, where tapping a row opens a
 * screen chosen by the type given at construction. The constructor stores the type and context,
 * inflates the layout and calls initView, which sets up the header, an AdapterQuestions adapter
 * and the click handler on the inner ListView. The context must be a BaseActivity, as it is cast
 * for its inflater.
 */
package com.zenrizo.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zenrizo.activity.BaseActivity;
import com.zenrizo.activity.ListeningActivity;
import com.zenrizo.activity.R;
import com.zenrizo.activity.ReadMainActivity;
import com.zenrizo.activity.StartTestActivity;
import com.zenrizo.adapter.AdapterQuestions;
import com.zenrizo.tools.Type;
import com.zenrizo.view.PullToRefreshListView;

public class ShiTiListLayout extends LinearLayout  {
    private View v;
    private Context context;
    String type;
    
    private PullToRefreshListView listView;
    public ShiTiListLayout(Context context,String type) {
        super(context);
        this.type = type;
        this.context = context;
        v = ((Activity)context).getLayoutInflater().inflate(R.layout.activity_test_list, null);
        addView(v);
        initView();
    }

    protected void initView() {
        listView = (PullToRefreshListView) v.findViewById(R.id.listView);
        // The header is added before setAdapter, as ListView before API level 19 requires.
        listView.getRefreshableView().addHeaderView(((BaseActivity)context).getLayoutInflater().inflate(R.layout.img, null));
        listView.getRefreshableView().setAdapter(new AdapterQuestions(((BaseActivity)context).getLayoutInflater(),context));
        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long id) {
                // The screen opened depends only on the type, not on the tapped position; a type
                // that matches none of the three opens nothing.
                if(type==Type.read){
                    context.startActivity(new Intent(context, ReadMainActivity.class));
                }else if(type==Type.shiTi){
                    //做试题
                    context.startActivity(new Intent(context, StartTestActivity.class));
                }else if(type==Type.listening){
                    context.startActivity(new Intent(context, ListeningActivity.class));
                }
            }
        });
    }
}
