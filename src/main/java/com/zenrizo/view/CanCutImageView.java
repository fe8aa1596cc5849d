package com.zenrizo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.zenrizo.activity.ApplicationUtil;

/**
 * 加载网络图片并按形状裁剪的 ImageView：0 圆角矩形，1 圆形，其他值不裁剪
 */
public class CanCutImageView extends NetworkImageView {
	private static final int ROUND_RECT = 0;
	private static final int CIRCLE = 1;

	// 没调用过三个参数的 setImageUrl 时不裁剪
	private int shape = -1;
	// 有没有给过网址：没给过时保留 setImageResource 设的图片
	private boolean hasUrl = false;
	private final Path path = new Path();
	private final RectF rect = new RectF();
	private float widthProportion = 0;
	private float heightProportion = 0;

	public CanCutImageView(Context context) {
		this(context, null);
	}

	public CanCutImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Loads url through the loader and shows it cut to shape: 0 rounded corners, 1 circle, any
	 * other value uncut. The default and error images set before stay in use.
	 */
	public void setImageUrl(String url, ImageLoader imageLoader, int shape) {
		this.shape = shape;
		invalidate();
		setImageUrl(url, imageLoader);
	}

	@Override
	public void setImageUrl(String url, ImageLoader imageLoader) {
		hasUrl = true;
		super.setImageUrl(url, imageLoader);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// NetworkImageView clears the image at layout when no URL was given
		if (hasUrl) {
			super.onLayout(changed, left, top, right, bottom);
		}
	}

	/**
	 * Height follows width in this ratio; while either value is 0 the view measures as usual.
	 */
	public void setViewSizeProportion(float widthProportion, float heightProportion) {
		this.widthProportion = widthProportion;
		this.heightProportion = heightProportion;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (widthProportion != 0 && heightProportion != 0) {
			int width = getDefaultSize(0, widthMeasureSpec);
			setMeasuredDimension(width, (int) (width * heightProportion / widthProportion));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (shape != ROUND_RECT && shape != CIRCLE) {
			super.onDraw(canvas);
			return;
		}
		int w = getWidth();
		int h = getHeight();
		path.reset();
		if (shape == CIRCLE) {
			path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		} else {
			rect.set(0, 0, w, h);
			path.addRoundRect(rect, ApplicationUtil.round, ApplicationUtil.round, Path.Direction.CW);
		}
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
