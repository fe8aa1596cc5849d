/*
 * Shows a locally built list of message categories in which each row can be swiped to reveal a
 * single delete button; no network call is made. init fills the list, attaches the adapter, and
 * installs a menu creator that gives every row that one button. A tap on the button removes the
 * row from the same list the adapter holds and then refreshes the adapter.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.zenrizo.adapter.MyCenterMyFrindAdapter;
import com.zenrizo.android_qqcehualistview.SwipeMenu;
import com.zenrizo.android_qqcehualistview.SwipeMenuCreator;
import com.zenrizo.android_qqcehualistview.SwipeMenuItem;
import com.zenrizo.android_qqcehualistview.SwipeMenuListView;
import com.zenrizo.tools.OnClickItem;

import java.util.ArrayList;

public class MyCenterNewActivity extends BaseActivity{
	View rootView;
	private SwipeMenuListView mycenter_mylistview;
	/**
	 * This same list instance is given to the adapter, so removing from it here is what removes
	 * the row on screen.
	 */
	private ArrayList<String> messages;
	private MyCenterMyFrindAdapter myCenterMyFrindAdapter;
	@Override
	protected View findView(Context context) {
		rootView=View.inflate(context, R.layout.layout_mycenter_mylist, null);
		return rootView;
	}

	@Override
	protected void init() {
		tv_left.setText("返回");
		img_left.setBackgroundResource(R.drawable.img_left);
		tv_tt.setText("消息");
		ll_left.setOnClickListener(this);
		
		messages= new ArrayList<String>();
		// Five passes of three labels give 15 rows, with the labels repeating in the same order.
		for (int i = 0; i < 5; i++) 
		{
			messages.add("系统消息");
			messages.add("翻译专区");
			messages.add("作业专区");
		}
		mycenter_mylistview=(SwipeMenuListView)rootView.findViewById(R.id.mycenter_mylistview);
		myCenterMyFrindAdapter=new MyCenterMyFrindAdapter(MyCenterNewActivity.this, getLayoutInflater(), messages);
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
				// The dimension comes back in pixels. Dividing by the screen density turns it back
				// into a density-independent number. For example, 28 px at density 2.0 gives 14,
				// and the int cast drops any fraction.
				int time_size = (int) (getResources().getDimension(R.dimen.time_size));
				float time_sizedp = MyCenterNewActivity.this.getResources().getDisplayMetrics().density;
				int tvSizeInt = (int) (time_size/time_sizedp);
				deleteItem.setTitleSize(tvSizeInt);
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
				// The creator adds exactly one item, so index 0 is always the delete button.
				switch (index) {
					case 0:
						// delete
						messages.remove(position);
						// Without this notify the adapter would still show the removed row.
						myCenterMyFrindAdapter.notifyDataSetChanged();
					break;
					default:
						break;
				}
			}
		});
		
		
		mycenter_mylistview.setOnClickItem(new OnClickItem() {

			// Row taps are deliberately handled with an empty body, so they do nothing.
			@Override
			public void clickItem(int postion) {
			}
		});
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;
		default:
			break;
		}
	}
}
