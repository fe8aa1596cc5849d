/*
 * Lists friends in a swipe list where swiping reveals a delete action, and offers a search button
 * that swaps in a second, plain list. Both lists are backed by the same friendNames list, filled
 * locally in init with fixed names rather than loaded. Removing an entry through the swipe menu
 * therefore also changes what the search list shows when it is next built. onClick toggles which
 * of the two lists is visible.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrizo.adapter.AddFrindAdapter;
import com.zenrizo.adapter.MyCenterMyFrindAdapter;
import com.zenrizo.android_qqcehualistview.SwipeMenu;
import com.zenrizo.android_qqcehualistview.SwipeMenuCreator;
import com.zenrizo.android_qqcehualistview.SwipeMenuItem;
import com.zenrizo.android_qqcehualistview.SwipeMenuListView;
import com.zenrizo.tools.OnClickItem;

import java.util.ArrayList;

public class MyCenterMyfrindActivity extends BaseActivity {
	View v;
	private SwipeMenuListView mycenter_mylistview;
	private MyCenterMyFrindAdapter myCenterMyFrindAdapter;
	private ArrayList<String> friendNames;
	private TextView btn_select,tv_search;
	private ListView listView;
	private AddFrindAdapter addFrindAdapter;

	@Override
	protected View findView(Context context) {
		v = View.inflate(context, R.layout.layout_mycenter_myfrind, null);
		return v;
	}

	@Override
	protected void init() {
		friendNames=new ArrayList<String>();
		// Four passes of six names give 24 entries, duplicates included.
		for (int i = 0; i < 4; i++) {
			friendNames.add("张三");	
			friendNames.add("样的");	
			friendNames.add("李四");	
			friendNames.add("王五");	
			friendNames.add("流畅");	
			friendNames.add("张三");	
		}
		tv_left.setText("返回");
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_tt.setText("我的好友");
		tv_search=(TextView) v.findViewById(R.id.tv_search);
		btn_select=(TextView) v.findViewById(R.id.btn_select);
		mycenter_mylistview = (SwipeMenuListView) v.findViewById(R.id.mycenter_mylistview);
		listView=(ListView) v.findViewById(R.id.listView);
		// Starts with the swipe list visible and the search list hidden; onClick switches between
		// them.
		mycenter_mylistview.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		myCenterMyFrindAdapter=new MyCenterMyFrindAdapter(MyCenterMyfrindActivity.this, getLayoutInflater(), friendNames);
		mycenter_mylistview.setAdapter(myCenterMyFrindAdapter);
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.title_bg)));
				// set item width
				deleteItem.setWidth((int) getResources().getDimension(R.dimen.menuewidth));
				deleteItem.setTitle("删除");
				// Converts the pixel dimension back to a density-independent size, for example 24
				// px at density 2.0 gives a title size of 12.
				int dimension = (int) getResources().getDimension(R.dimen.time_size);
				float density = getResources().getDisplayMetrics().density;

				int titlesize =(int) (dimension/density);
				deleteItem.setTitleSize(titlesize);				
				deleteItem.setTitleColor(Color.WHITE);
				
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		mycenter_mylistview.setMenuCreator(creator);

		// step 2. listener item click event
		mycenter_mylistview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				
				switch (index) {
				// Index 0 is the only menu item, the delete item; removing by position and then
				// notifying makes the row disappear.
				case 0:
					friendNames.remove(position);
					myCenterMyFrindAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		});
		mycenter_mylistview.setOnClickItem(new OnClickItem() {
			
			@Override
			public void clickItem(int position) {
				// Every row opens the same profile screen with ischange false, and the tapped
				// position is not passed along.
				try {
					Intent intent = new Intent(context,MyCenterMyziliaoActivity.class);
					intent.putExtra("ischange", false);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		ll_left.setOnClickListener(this);
		btn_select.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;
		case R.id.btn_select:
			// The search text is only tested for emptiness. Empty shows the swipe list again;
			// otherwise a new AddFrindAdapter is built over the full friendNames list each time.
			if(tv_search.getText().toString().equals("")){
				mycenter_mylistview.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}else{
				mycenter_mylistview.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				addFrindAdapter=new AddFrindAdapter(MyCenterMyfrindActivity.this,getLayoutInflater(),friendNames);
				listView.setAdapter(addFrindAdapter);
			}
			break;
		}
	}
}
