/*
 * Shows a two-page swipe screen: a reading/listening page and a choice-questions list. Both views
 * live in mListViews, and an anonymous PagerAdapter attaches and detaches those same view objects
 * by index. The page-change listener copies the selected index into the position field. The
 * adapter also holds addView, which inflates a third analysis page with a footer, appends it,
 * notifies the pager and scrolls to it. Page indexes therefore run 0 and 1, and then 2 once that
 * page exists.
 */
package com.zenrizo.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrizo.adapter.AdapterChoiceQuestions;
import com.zenrizo.adapter.AdapterProblemAnalysis;
import com.zenrizo.entity.QuestionEntity;
import com.zenrizo.media.DensityUtil;
import com.zenrizo.view.MyViewPager;

import java.util.ArrayList;

public class ReadMainActivity extends BaseActivity {

    MyViewPager viewPager;
    ArrayList<View> mListViews = new ArrayList<View>();
    /**
     * Index of the page last selected, kept up to date by onPageSelected; it starts at 0, the
     * first page.
     */
    int position = 0;
    /**
     * The third page built by addView; it stays null until addView runs.
     */
    View child_problem_analysis;
    int indexof;
    /**
     * Built with an empty question list inside the adapter's initializer, so the question list
     * starts with no rows.
     */
    AdapterChoiceQuestions adapterChoiceQuestions;
    @Override
    protected View findView(Context context) {
        return getLayoutInflater().inflate(R.layout.activity_start_test,null);
    }

    @Override
    protected void init() {
        viewPager = (MyViewPager) findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                ReadMainActivity.this.position=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        viewPager.setAdapter(new PagerAdapter() {

            {
                // The instance initializer runs while the adapter is being constructed, before
                // setAdapter is called, so both pages are already in mListViews when the pager
                // first asks for getCount.
                View child_read_listening = getLayoutInflater().inflate(R.layout.child_read_listening, null);
                View child_choice_questions = getLayoutInflater().inflate(R.layout.child_choice_questions, null);
                ListView listView = (ListView) child_choice_questions.findViewById(R.id.listView);
                adapterChoiceQuestions = new AdapterChoiceQuestions(getLayoutInflater(), context, new ArrayList<QuestionEntity>()) {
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
            public int getCount() {
                return mListViews.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // An identity check is enough here because instantiateItem returns the page view
                // itself as the key.
                return arg0 == arg1;
            }

            public void addView(){
                child_problem_analysis = getLayoutInflater().inflate(R.layout.child_choice_questions, null);
                ListView listView = (ListView) child_problem_analysis.findViewById(R.id.listView);
                View inflate = getLayoutInflater().inflate(R.layout.item_problem_analysis, null);
                TextView mtitle = (TextView) inflate.findViewById(R.id.mtitle);
                View divider = inflate.findViewById(R.id.divider);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) divider.getLayoutParams();
                // The footer divider's bottom margin is a dimension resource plus 10 dp converted
                // to pixels, so the spacing scales with screen density.
                layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.foother_height_difference)+ DensityUtil.dip2px(context, 10);
                mtitle.setText("语法讲解");
                divider.setLayoutParams(layoutParams);
                listView.addFooterView(inflate);
                listView.setAdapter(new AdapterProblemAnalysis(getLayoutInflater(),context));
                mListViews.add(child_problem_analysis);
                // The adapter must be notified before setCurrentItem(2); until then the pager
                // still sees a count of 2, and index 2 is out of range.
                notifyDataSetChanged();
                viewPager.setCurrentItem(2, true);
            }
            @Override
            public void destroyItem(ViewGroup view, int position, Object arg2) {
                // Removes the view at this position, the same one instantiateItem added, so the
                // list order must not change while pages are attached.
                view.removeView(mListViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup view, int position) {
                // Adds the view at child index 0 and returns that same view object as the page
                // key.
                view.addView(mListViews.get(position), 0);
                return mListViews.get(position);
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Opens the comment screen; other view ids are not handled here.
            case R.id.btn_comment:
                startMyActivity(CommentActivity.class);
                break;
        }
    }
}
