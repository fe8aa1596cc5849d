/*
 * VideoView whose size comes from the parent's measure specs instead of the video's aspect ratio;
 * the stored video width and height serve only as fallbacks.
 */
package com.zenrizo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 铺满父布局的 VideoView：不按视频比例留黑边，全屏时占满屏幕
 */
public class FullScreenVideoView extends VideoView {
	/**
	 * Size used when the parent's spec is UNSPECIFIED; 0 until a setter is called, and both
	 * setters leave relayout to the caller.
	 */
	private int videoWidth;
	private int videoHeight;

	public FullScreenVideoView(Context context) {
		super(context);
	}

	public FullScreenVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoWidth(int videoWidth) {
		this.videoWidth = videoWidth;
	}

	public void setVideoHeight(int videoHeight) {
		this.videoHeight = videoHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// the video's own size only counts where the parent leaves the size open
		setMeasuredDimension(getDefaultSize(videoWidth, widthMeasureSpec),
				getDefaultSize(videoHeight, heightMeasureSpec));
	}
}
