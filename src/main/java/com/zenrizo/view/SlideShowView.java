/*
 * Banner view that pages through images in a ViewPager, with a row of dots marking the current
 * page and a timed auto-advance. Callers pass either image URLs or drawable resource ids to
 * setData. setData rebuilds one image view per item, and one dot per item when there is more than
 * one, then refreshes MyPagerAdapter. The adapter shows those prebuilt views and reports taps
 * through onClickItem with the page index. Auto-play loops: startPlay posts SlideShowTask on the
 * handler, the task moves the pager forward, and MyPageChangeListener stops the timer while the
 * pager drags or settles and posts it again when it goes idle.
 */
package com.zenrizo.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrizo.activity.R;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.tools.OnClickItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 
 * 描述：广告条组件，自动播放
 */
public class SlideShowView extends FrameLayout {

	// 放轮播图片的ImageView 的list
	private List<CanCutImageView> imageViewsList=new ArrayList<CanCutImageView>();
	// 放圆点的View的list
	private List<View> dotViewsList=new ArrayList<View>();

	private MyViewPager2 viewPager;
	// 当前轮播页
	private int currentItem = 0;
	// 定时任务
	private ScheduledExecutorService scheduledExecutorService;
	private static boolean isAutoPlay = false;
	MyPagerAdapter myPagerAdapter;
	private LinearLayout dotLayout;
	private OnClickItem onClickItem;
	/**
	 * Delay in milliseconds before each automatic page change.
	 */
	private static final long TIME_INTERVAL = 4000;
	private Context context;
	private int[] drawableID;
	private ArrayList<String> urls = new ArrayList<String>();
	/**
	 * Only one of urls and drawableID feeds the pages at a time; whichever setData ran last sets
	 * this flag, and instantiateItem reads it to choose.
	 */
	boolean isurls = false;
	/**
	 * Used only as a timer queue for slideShowTask; posted runnables run on the thread that
	 * created this view.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}

	};

	/**
	 * -1 means no placeholder; any other value becomes both the error image and the background of
	 * each page.
	 */
	int backgroundId = -1;

	public void setbackgroundId(int backgroundId) {
		this.backgroundId = backgroundId;

	}

	public void setData(ArrayList<String> urls) {
		this.urls = urls;
		isurls = true;
		dotLayout.removeAllViews();
		imageViewsList.clear();
		// Dot diameter, also used as the gap after each dot.
		int width = (int) getResources().getDimension(R.dimen.slideshow_dot);
		for (int i = 0; i < urls.size(); i++) {
			CanCutImageView imageview = new CanCutImageView(
					context);
			imageview.setLayoutParams(new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			imageview.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViewsList.add(imageview);
			// A single image gets no dots and no auto-play, so dotLayout stays empty and the loop
			// in onPageSelected does nothing.
			if (urls.size()>1) {
				View view = new View(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						width, width);
				params.rightMargin = width;
				view.setLayoutParams(params);
				if (i == 0){
				view.setBackgroundResource(R.drawable.dot_black);
				}else
				view.setBackgroundResource(R.drawable.dot_white);
				dotLayout.addView(view);
			}

		}
		// Must come after imageViewsList is refilled, because getCount reads its size.
		myPagerAdapter.notifyDataSetChanged();

		if (urls.size()>1) {
			startPlay();
		}
		
		
	}

	/**
	 * Same rebuild as the URL version, but pages show drawables by resource id; clearing isurls
	 * steers instantiateItem to drawableID.
	 */
	public void setData(int[] drawableID) {
		this.drawableID = drawableID;
		isurls = false;
		dotLayout.removeAllViews();
		imageViewsList.clear();
		int width = (int) getResources().getDimension(R.dimen.slideshow_dot);
		for (int i = 0; i < drawableID.length; i++) {
			CanCutImageView imageview = new CanCutImageView(
					context);
			imageview.setLayoutParams(new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			imageview.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViewsList.add(imageview);
			if (drawableID.length>1) {
				View view = new View(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						width, width);
				params.rightMargin = width;
				view.setLayoutParams(params);
				if (i == 0){
				view.setBackgroundResource(R.drawable.dot_black);
				}else
				view.setBackgroundResource(R.drawable.dot_white);
				dotLayout.addView(view);
			}

		}
		myPagerAdapter.notifyDataSetChanged();

		if (drawableID.length>1) {
			startPlay();
		}
		
	}

	/**
	 * 
	 * 开始轮播，每4秒钟切换一次图片显示
	 */
	private void startPlay() {

		// Posts one run of the task; the task does not repost itself.
		handler.postDelayed(slideShowTask, TIME_INTERVAL);

	}

	/**
	 * 
	 * 暂停切换
	 */

	private void stopPlay() {

		// Removes every pending post of the task, so no automatic advance fires while the user
		// drags or the pager settles.
		handler.removeCallbacks(slideShowTask);

	}

	/**
	 * 
	 * 执行轮播图切换任务
	 */

	private class SlideShowTask implements Runnable {
		@Override
		public void run() {
			// With 3 pages, page 2 steps to 3, which equals getCount, so it wraps to 0.
			int mcurrentItem = currentItem + 1;
			// 如果到了数组最后一位，再设置mcurrentItem为0
			if (mcurrentItem == viewPager.getAdapter().getCount()) {
				mcurrentItem = 0;
			}
			viewPager.setCurrentItem(mcurrentItem);
		}
	}

	/**
	 * 当ViewPager中页面的状态发生改变时调用
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
			switch (arg0) {
			case ViewPager.SCROLL_STATE_DRAGGING:
				stopPlay();
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
				stopPlay();
				break;
			case ViewPager.SCROLL_STATE_IDLE:
				// This also runs after the task's own scroll ends, and posting the next step here
				// is what keeps auto-play going.
				startPlay();
				break;
			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {
			// Swipes update currentItem too, so auto-advance continues from the page the user
			// left.
			currentItem = pos;
			for (int i = 0; i < dotLayout.getChildCount(); i++) {
				if (i == pos) {
					dotLayout.getChildAt(pos)
							.setBackgroundResource(R.drawable.dot_black);
				} else {
					dotLayout.getChildAt(i)
							.setBackgroundResource(R.drawable.dot_white);
				}
			}
		}
	}

	/**
	 * 
	 * 填充ViewPager页面的适配器
	 */

	private class MyPagerAdapter extends PagerAdapter {

		/**
		 * Pages are the prebuilt views in imageViewsList, so adding goes by position and never
		 * creates new views. Each page is removed as itself, and after setData every page is
		 * built again from the new views.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((MyViewPager2) container)
					.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return imageViewsList.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Copy of position captured by the click listener and reported to onClickItem as the
			// page index.
			final int m = position;
			CanCutImageView imageview = imageViewsList.get(position);
			// Black is the fallback; a set backgroundId replaces it below.
			imageview.setBackgroundColor(getResources().getColor(R.color.black));
			// Pages take the same ratio as this view, which stays 0:0 until setViewSizeProportion
			// is called.
			imageview.setViewSizeProportion(widthProportion, heightProportion);
			if (backgroundId != -1) {
				imageview.setErrorImageResId(backgroundId);
				imageview.setBackgroundResource(backgroundId);
			}

			if (isurls) {
				imageview.setImageUrl(urls.get(position),
						RequestManager.getImageLoader(),
						2);
			} else {
				imageview.setImageResource(drawableID[position]);
			}

			imageview.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onClickItem != null) {
						onClickItem.clickItem(m);
					}
				}
			});
			((MyViewPager2) container).addView(imageview);
			return imageview;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Page keys are the image views themselves, so identity comparison matches each page
			// to its key.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, so restoreState has no pager state to restore.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}
	}

	/**
	 * Every constructor ends here, so each instance inflates its layout and wires the adapter and
	 * page listener.
	 */
	public SlideShowView(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		context = ctx;
		initUI(context);
	}

	public SlideShowView(Context context) {
		this(context, null);
		this.context = context;
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	/**
	 * Must run before setData, which uses dotLayout and myPagerAdapter; the layout needs a
	 * MyViewPager2 with id viewPager and a LinearLayout with id li.
	 */
	private void initUI(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.layout_slideshow, this, true);
		viewPager = (MyViewPager2) findViewById(R.id.viewPager);
		dotLayout = (LinearLayout) findViewById(R.id.li);
		viewPager.setFocusable(true);
		myPagerAdapter = new MyPagerAdapter();
		viewPager.setAdapter(myPagerAdapter);
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	public void setOnClickItem(OnClickItem onClickItem) {
		this.onClickItem = onClickItem;

	}

	/**
	 * One shared task instance, so removeCallbacks in stopPlay matches every post made by
	 * startPlay.
	 */
	SlideShowTask slideShowTask = new SlideShowTask();

	private float widthProportion = 0;
	private float heightProportion = 0;

	/**
	 * invalidate only redraws; the ratio takes effect at the next measure pass, and each page gets
	 * it when instantiated.
	 */
	public void setViewSizeProportion(float widthProportion, float heightProportion) {
		this.widthProportion = widthProportion;
		this.heightProportion = heightProportion;
		invalidate();
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// With both parts set, width comes from the parent spec and height = width ×
		// heightProportion / widthProportion, both forced EXACTLY; e.g. 1080 wide at 16:9 gives
		// 607 after truncation. A zero part skips this and measures normally.
		if (widthProportion != 0 && heightProportion != 0) {
			setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
					getDefaultSize(0, heightMeasureSpec));

			// 按宽高比例由宽度计算高度
			int childWidthSize = getMeasuredWidth();
			heightMeasureSpec = (int) (childWidthSize * heightProportion / widthProportion);
			MeasureSpec.makeMeasureSpec(childWidthSize, heightMeasureSpec);
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
					MeasureSpec.EXACTLY);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightMeasureSpec,
					MeasureSpec.EXACTLY);

		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}	
}
