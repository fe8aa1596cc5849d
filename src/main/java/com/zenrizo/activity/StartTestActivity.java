/*
 * Shows three pages in a MyViewPager: a choice-question page whose ListView gets
 * adapterChoiceQuestions, then two pages both inflated from the discussion-questions layout. The
 * pager adapter builds the three views once, in a fixed list, and adds or removes them from the
 * container by position.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenrizo.adapter.AdapterChoiceQuestions;
import com.zenrizo.view.MyViewPager;

import java.util.ArrayList;

public class StartTestActivity extends BaseActivity {

	private ListView listView;
	AdapterChoiceQuestions adapterChoiceQuestions;
	@Override
	protected View findView(Context context) {
		return getLayoutInflater().inflate(R.layout.activity_start_test, null);
	}

	@Override
	protected void init() {
		MyViewPager viewPager = (MyViewPager) findViewById(R.id.viewpager);
		
		viewPager.setAdapter(new PagerAdapter() {

			// This initializer block runs when the adapter object is created, so the ListView is
			// bound to whatever adapterChoiceQuestions holds at that moment.
			ArrayList<View> mListViews = new ArrayList<View>() {
				{
					View child_choice_questions = getLayoutInflater()
							.inflate(R.layout.child_choice_questions, null);
					View child_discussion_questions = getLayoutInflater()
							.inflate(R.layout.child_discussion_questions, null);
					View child_listening_test = getLayoutInflater().inflate(
							R.layout.child_discussion_questions, null);
					ListView listView = (ListView) child_choice_questions.findViewById(R.id.listView); 
					listView.setAdapter(adapterChoiceQuestions);
					add(child_choice_questions);
					add(child_discussion_questions);
					add(child_listening_test);

				}
			};

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(mListViews.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {

				// The view itself is returned as the page key, so the identity check in
				// isViewFromObject matches it.
				container.addView(mListViews.get(position), 0);
				return mListViews.get(position);

			}

			@Override
			public int getCount() {
				return mListViews.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}
		});
	}

}
