/*
 * Hosts a tab screen where a horizontally scrolling RadioGroup selects one of sixteen content
 * layouts, each shown alone inside the FrameLayout tab_count. initView measures the first radio
 * button, reads the starting index from the intent extra "position" and shows that layout. After
 * that, each check change centres the chosen button in the scroll view, empties the container and
 * calls choiceLayout with the button's tag. Layouts that need the container's height or width wait
 * for a global layout pass while that size is still zero, then cache it in height or width. A
 * receiver for the "baoming" action forwards to the live MatchLayout and is unregistered in
 * onDestroy.
 */
package com.zenrizo.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenrizo.layout.CultureLayout;
import com.zenrizo.layout.DownloadLayout;
import com.zenrizo.layout.JianceLayout;
import com.zenrizo.layout.KaoShiLayout;
import com.zenrizo.layout.ListeningLayout;
import com.zenrizo.layout.MatchLayout;
import com.zenrizo.layout.MusicLayout;
import com.zenrizo.layout.ReadLayout;
import com.zenrizo.layout.RecruitmentLayout;
import com.zenrizo.layout.TiaoZaoLayout;
import com.zenrizo.layout.TranslationLayout;
import com.zenrizo.layout.VideoLayout;
import com.zenrizo.layout.WordLayout;
import com.zenrizo.layout.YanyuLayout;
import com.zenrizo.tools.Type;
import com.zenrizo.view.MyHorizontalScrollView;

public class ChoiceActivity extends BaseActivity {
	RadioGroup group;
	FrameLayout tab_count;
	/**
	 * Index of the tab to open first, read from the intent; -1 until initView runs.
	 */
	int choice = -1;
	/**
	 * Container height cached by cases 0, 1 and 10; zero means the container has not been laid out
	 * yet.
	 */
	private int height;
	/**
	 * Container width used by case 9; zero means the container has not been laid out yet.
	 */
	private int width;
	ImageView tv_more;
	private MyHorizontalScrollView myhorizontalScrollView1;
	RadioButton radio_0;
	/**
	 * Natural width of radio_0, set by getwidth; half of it is added when centring any button.
	 */
	private int radio_width;
	private int screenWidth;
	private MyReceiver myReceiver;
	/**
	 * Non-null only while the case 9 layout has been built; reset at the start of every
	 * choiceLayout, so the receiver ignores broadcasts on other tabs.
	 */
	private MatchLayout matchLayout;

	@Override
	protected View findView(Context context) {
		return null;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	protected void init() {
		initView();
	}

	public void initView() {
		myhorizontalScrollView1 = (MyHorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		
		tv_more = (ImageView) findViewById(R.id.tv_more);
		group = (RadioGroup) findViewById(R.id.radioGroup1);
		radio_0 = (RadioButton) findViewById(R.id.radio0);
		tab_count = (FrameLayout) findViewById(R.id.line_cont);

		// Must run before setScroll and the check listener, because both use radio_width and
		// screenWidth.
		getwidth();// 获取屏幕与单选按钮的宽度

		// The extra must be present, and it must be a valid child index of the group, since
		// choiceLayout uses it with getChildAt.
		choice = this.getIntent().getExtras().getInt("position");
		myhorizontalScrollView1.setScroll(choice, radio_width / 2);// 修正归位误差的矫正手段

		choiceLayout(choice);
		// The listener is attached only after the first choiceLayout call, so the setChecked
		// inside that call does not fire it.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				int scrollX = myhorizontalScrollView1.getScrollX();
				RadioButton rb = (RadioButton) findViewById(checkedId);
				int left = rb.getLeft();
				int leftScreen = left - scrollX;// 获取当前控件左边距离屏幕左边的距离
				// Scrolls so the button's centre lands mid-screen, e.g. scrollX 100, left 400,
				// screenWidth 1080, radio_width 200 gives 300 - 540 + 100 = -140, moving the
				// centre from 400 to 540.
				myhorizontalScrollView1.smoothScrollBy(
						leftScreen - screenWidth / 2 + radio_width / 2, 0);
				// Each button's tag must be a String holding its own index, because it selects
				// both the layout and the radio child.
				int tag = Integer
						.valueOf((String) rb.getTag());
				// The old layout is removed before the new one is added, so the container only
				// ever holds one tab's view.
				tab_count.removeAllViews();
				destroy();
				choiceLayout(tag);
			}
		});

		myReceiver = new MyReceiver();
		IntentFilter intentFilter = new IntentFilter("baoming");
		// Registered on context, which is the object onDestroy unregisters from.
		context.registerReceiver(myReceiver, intentFilter);
	}

	@SuppressLint("NewApi")
	void choiceLayout(int choice) {
		matchLayout = null;
		((RadioButton) (group.getChildAt(choice))).setChecked(true);
		setProgressFrameVisibility(View.GONE);
		switch (choice) {
		case 0:
			tv_tt.setText("检测");
			// Before the first layout pass getHeight is zero, so building is deferred to a
			// one-shot global layout listener.
			if (height == 0) {
				ViewTreeObserver vto = tab_count.getViewTreeObserver();
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressLint("NewApi")
					@Override
					public void onGlobalLayout() {
						ViewTreeObserver obs = tab_count
								.getViewTreeObserver();
						// removeOnGlobalLayoutListener exists from API 16; older releases only
						// have removeGlobalOnLayoutListener.
						if (android.os.Build.VERSION.SDK_INT >= 16) {
							obs.removeOnGlobalLayoutListener(this);
						} else {
							obs.removeGlobalOnLayoutListener(this);
						}
						// Caching the height here lets later visits to tabs 0 and 1 build the
						// layout at once.
						height = tab_count.getHeight();
						JianceLayout lay = new JianceLayout(context, height);
						tab_count.addView(lay);
					}
				});
			} else {
				JianceLayout lay = new JianceLayout(context, height);
				tab_count.addView(lay);
			}

			break;
		case 1:
			tv_tt.setText("谚语");
			// Shares the cached height with case 0, so whichever tab is opened first measures it.
			if (height == 0) {
				ViewTreeObserver vto = tab_count.getViewTreeObserver();
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressLint("NewApi")
					@Override
					public void onGlobalLayout() {
						ViewTreeObserver obs = tab_count
								.getViewTreeObserver();
						if (android.os.Build.VERSION.SDK_INT >= 16) {
							obs.removeOnGlobalLayoutListener(this);
						} else {
							obs.removeGlobalOnLayoutListener(this);
						}
						height = tab_count.getHeight();
						YanyuLayout yanyuLayout = new YanyuLayout(context,
								height);
						tab_count.addView(yanyuLayout);
					}
				});
			} else {
				YanyuLayout yanyuLayout = new YanyuLayout(context, height);
				tab_count.addView(yanyuLayout);
			}

			break;
		case 2:
			tv_tt.setText("阅读");
			// Overrides the GONE set above, so this tab keeps the progress frame's space.
			setProgressFrameVisibility(View.INVISIBLE);

			ReadLayout readLayout = new ReadLayout(context);
			tab_count.addView(readLayout);

			break;
		case 3:
			tv_tt.setText("听力");
			ListeningLayout listeningLayout = new ListeningLayout(context);
			tab_count.addView(listeningLayout);

			break;
		case 4:
			tv_tt.setText("词汇");
			WordLayout wordLayout = new WordLayout(context);
			tab_count.addView(wordLayout);

			break;
		case 5:
			tv_tt.setText("资讯");

			KaoShiLayout kaoShiLayout = new KaoShiLayout(context, Type.zixun);
			tab_count.addView(kaoShiLayout);

			break;
		case 6:
			tv_tt.setText("技巧");

			KaoShiLayout kaoShiLayout2 = new KaoShiLayout(context,
					Type.jiqiao);
			tab_count.addView(kaoShiLayout2);

			break;
		case 7:
			tv_tt.setText("试题");

			KaoShiLayout kaoShiLayout3 = new KaoShiLayout(context,
					Type.shiti);
			tab_count.addView(kaoShiLayout3);

			break;
		case 8:
			tv_tt.setText("文化");

			CultureLayout cultureLayout = new CultureLayout(context);
			tab_count.addView(cultureLayout);

			break;
		case 9:
			tv_tt.setText("比赛");

			// Width is re-read on every visit and only deferred while the container still reports
			// zero.
			width = tab_count.getWidth();
			if (width == 0) {
				ViewTreeObserver vto = tab_count.getViewTreeObserver();
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressLint("NewApi")
					@Override
					public void onGlobalLayout() {
						ViewTreeObserver obs = tab_count
								.getViewTreeObserver();
						if (android.os.Build.VERSION.SDK_INT >= 16) {
							obs.removeOnGlobalLayoutListener(this);
						} else {
							obs.removeGlobalOnLayoutListener(this);
						}
						width = tab_count.getWidth();
						matchLayout = new MatchLayout(
								context, width);
						tab_count.addView(matchLayout);
					}
				});
			} else {
				matchLayout = new MatchLayout(
						context, width);
				tab_count.addView(matchLayout);
			}
			break;
		case 10:
			tv_tt.setText("音乐");

			// Unlike cases 0 and 1, the height is re-read from the container each time, which also
			// refreshes the shared cache.
			height = tab_count.getHeight();
			tab_count.getWidth();
			if (height == 0) {
				ViewTreeObserver vto = tab_count.getViewTreeObserver();
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressLint("NewApi")
					@Override
					public void onGlobalLayout() {
						ViewTreeObserver obs = tab_count
								.getViewTreeObserver();
						if (android.os.Build.VERSION.SDK_INT >= 16) {
							obs.removeOnGlobalLayoutListener(this);
						} else {
							obs.removeGlobalOnLayoutListener(this);
						}
						height = tab_count.getHeight();
						MusicLayout musicLayout = new MusicLayout(context,
								height);
						tab_count.addView(musicLayout);
					}
				});
			} else {
				MusicLayout musicLayout = new MusicLayout(context, height);
				tab_count.addView(musicLayout);
			}
			break;
		case 11:
			tv_tt.setText("视频");
			VideoLayout videoLayout = new VideoLayout(context);
			tab_count.addView(videoLayout);

			break;
		case 12:
			tv_tt.setText("下载");
			DownloadLayout downloadLayout = new DownloadLayout(context);
			tab_count.addView(downloadLayout);

			break;
		case 13:
			tv_tt.setText("翻译");
			TranslationLayout translationLayout = new TranslationLayout(context);
			tab_count.addView(translationLayout);

			break;
		case 14:
			tv_tt.setText("招聘");
			RecruitmentLayout recruitmentLayout = new RecruitmentLayout(context);
			tab_count.addView(recruitmentLayout);

			break;
		case 15:
			tv_tt.setText("跳蚤");
			TiaoZaoLayout tiaoZaoLayout = new TiaoZaoLayout(context);
			tab_count.addView(tiaoZaoLayout);

			break;
		}
	}

	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the "baoming" action is handled, and only while the case 9 layout exists.
			if (intent.getAction().equals("baoming")) {
				// 报名成功 修改item内容
				if (matchLayout != null) {
					// 报名成功
					matchLayout.baomingSuccess();
				}
			}
		}
	}

	/**
	 * screenWidth comes from the default display, and radio_width comes from measuring radio_0
	 * with UNSPECIFIED specs, which gives its natural size whatever its parent allows.
	 */
	public void getwidth() {
		// 得到屏幕的宽度
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// 不限制尺寸进行测量
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		radio_0.measure(w, h);
		// 获取某个控件的宽
		radio_width = radio_0.getMeasuredWidth();// 顺序不能乱，即：必须先测量，才能获得宽度
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws if the receiver is not registered; the error is printed and
		// super.onDestroy still runs.
		try {
			if (myReceiver != null)
				context.unregisterReceiver(myReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}
}
