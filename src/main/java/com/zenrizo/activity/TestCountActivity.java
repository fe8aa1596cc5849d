/*
 * Shows a swipeable test screen with two pages, a read-listening layout and a choice-question list
 * whose adapter starts with no questions. The pager adapter builds both pages once in its instance
 * initializer and then only adds and removes those same views as the pager asks. The choice
 * adapter's next action is left empty and its next label is replaced with fixed text. A click on
 * btn_comment opens CommentActivity.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenrizo.adapter.AdapterChoiceQuestions;
import com.zenrizo.entity.QuestionEntity;
import com.zenrizo.view.MyViewPager;

import java.util.ArrayList;

public class TestCountActivity extends BaseActivity {
	MyViewPager viewPager;
	/**
	 * Holds the pager's pages in display order; the pager position is the index into this list, so
	 * the order of the adds below sets the page order.
	 */
	ArrayList<View> mListViews = new ArrayList<View>();
	View child_problem_analysis;
	AdapterChoiceQuestions adapterChoiceQuestions;
	int indexof;
	int position = 0;

	@Override
	protected View findView(Context context) {
		return getLayoutInflater().inflate(R.layout.activity_start_test, null);
	}

	@Override
	protected void init() {
		viewPager = (MyViewPager) findViewById(R.id.viewpager);

		viewPager.setAdapter(new PagerAdapter() {
			{
				View child_read_listening = getLayoutInflater().inflate(
						R.layout.child_read_listening, null);
				View child_choice_questions = getLayoutInflater().inflate(
						R.layout.child_choice_questions, null);
				ListView listView = (ListView) child_choice_questions
						.findViewById(R.id.listView);
				adapterChoiceQuestions = new AdapterChoiceQuestions(getLayoutInflater(), context,
						new ArrayList<QuestionEntity>()) {
					// Overridden with an empty body, so the adapter's next action does nothing on
					// this screen.
					@Override
					protected void clickNext() {
					}
				};
				adapterChoiceQuestions.setNextString("提交");
				listView.setAdapter(adapterChoiceQuestions);
				mListViews.add(child_read_listening);
				mListViews.add(child_choice_questions);
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {

				// The cached view is only detached from the container, not recreated, so swiping
				// back re-adds the same view with its state.
				container.removeView(mListViews.get(position));

			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The view is inserted at index 0 of the container and returned as the page key,
				// which isViewFromObject then matches by identity.
				container.addView(mListViews.get(position), 0);
				return mListViews.get(position);
			}

			@Override
			public int getCount() {
				return mListViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

		});

	}

	@Override
	public void onClick(View v) {
		// Only btn_comment is handled here; clicks on any other id are ignored.
		switch (v.getId()) {
		case R.id.btn_comment:
			startMyActivity(CommentActivity.class);
			break;

		default:
			break;
		}
	}

}
