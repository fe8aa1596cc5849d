/*
 * Plays a remote video with custom controls and shows its details and a paged comment list under
 * the player. init wires the views and starts two POST requests: getVideoCount fills the detail
 * texts and sets videoUrl, then calls playVideo, while getVideoCommnet appends comment pages. Once
 * the player is prepared, a Timer posts message 1 to mHandler every second to move the clock text
 * and seek bar. The full button and the back key switch between an embedded 16:9 layout
 * (SCREEN_MODEL 1) and a landscape fullscreen layout (SCREEN_MODEL 0). Only in fullscreen do drags
 * on the video area seek, change volume or change brightness. Every show of the controls reposts
 * hideRunnable to mHandler so they hide again after HIDE_TIME.
 */
package com.zenrizo.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.adapter.AdapterVideoComment;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.UserInfoEntity;
import com.zenrizo.entity.VideoCommentEntity;
import com.zenrizo.entity.VideoCommetWrapper;
import com.zenrizo.entity.VideoCountWrapper;
import com.zenrizo.entity.VideoWriteCommentWrapper;
import com.zenrizo.media.DensityUtil;
import com.zenrizo.media.ScreenBrightnessTool;
import com.zenrizo.share.ShareDialog;
import com.zenrizo.share.ShareInfo;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;
import com.zenrizo.view.FullScreenVideoView;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshListView;
import com.zenrizo.view.SquareLayout;
import com.zenrizo.view.VerticalProgressBar;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class VideoActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Current screen size in pixels, used as the divisor for gesture deltas; set in init and
	 * reassigned on each configuration change.
	 */
	private float height;
	private float width;
	private FullScreenVideoView mVideo;
	private ImageView mPlay;
	private TextView mPlayTime;
	private TextView mDurationTime;
	private SeekBar mSeekBar;
	private LinearLayout mBottomView;
	/**
	 * Set by onPause and checked by onPrepared, which returns early when it is true; onPrepared
	 * also flips it after the first start, so it ends up true.
	 */
	boolean isOnpause = false;
	/**
	 * Playback position in milliseconds saved in onPause and restored in onResume.
	 */
	int currentPosition;
	/**
	 * Becomes true in onPrepared; seek-bar drags and the pause/resume bookkeeping do nothing until
	 * then.
	 */
	boolean isPrepared = false;
	private TextView video_name;
	/**
	 * Delay in milliseconds before hideRunnable hides the controls.
	 */
	private static final int HIDE_TIME = 5000;
	private PullToRefreshListView listView;
	private AdapterVideoComment adapterVideoComment;
	private String videoid;
	private TextView tv_video_name;
	private TextView tv_video_time, tv_comment, tv_video_content;
	private String comment;
	private AudioManager mAudioManager;
	/**
	 * Value 1 means the embedded portrait layout and 0 means fullscreen; touch gestures and the
	 * top bar are only active when it is not 1.
	 */
	int SCREEN_MODEL = 1;
	private SquareLayout squareLayout;
	/**
	 * Maximum music-stream volume, read in init and used as the volume ceiling and the progress
	 * bar maximum.
	 */
	private int max;
	private VerticalProgressBar verticalProgressBar;
	private ImageButton full;
	private CanCutImageView my_touxiang_img;
	/**
	 * Paging cursor from the last comment response; sent back as "lastId" so the next request
	 * continues the list.
	 */
	private String lastId;
	/**
	 * Guards getVideoCommnet against sending a second request while one is in flight.
	 */
	private boolean loading;
	private EditText info;
	private LinearLayout li11;
	private View space;
	private Button btn_comment_send;
	private RelativeLayout top_layout;
	private RelativeLayout upper_layout;
	private String videoUrl;
	private TimerTask timerTask;
	private LinearLayout ll_video_shape;
	private Timer timer;
	/**
	 * In landscape the width helper's value goes into height and the height helper's into width,
	 * so the gesture code uses the other axis after a rotation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			height = DensityUtil.getWidthInPx(this);
			width = DensityUtil.getHeightInPx(this);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			width = DensityUtil.getWidthInPx(this);
			height = DensityUtil.getHeightInPx(this);
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Seeks back by a share of the duration equal to the drag's share of the screen width. With
	 * width 1920, a 600000 ms video and a 96 px drag, 96 / 1920 * 600000 moves back 30000 ms.
	 */
	private void backward(float delataX) {
		int current = (int) mVideo.getCurrentPosition();
		int backwardTime = (int) (delataX / width * mVideo.getDuration());
		int currentTime = current - backwardTime;
		mVideo.seekTo(currentTime);
		mSeekBar.setProgress(currentTime);
		mPlayTime.setText(formatTime(currentTime));
	}

	/**
	 * Same scaling as backward but adds the offset; the target is passed to seekTo without
	 * clamping to the duration.
	 */
	private void forward(float delataX) {
		int current = (int) mVideo.getCurrentPosition();
		int forwardTime = (int) (delataX / width * mVideo.getDuration());
		int currentTime = current + forwardTime;
		mVideo.seekTo(currentTime);
		mSeekBar.setProgress(currentTime);
		mPlayTime.setText(formatTime(currentTime));
	}

	/**
	 * Converts a vertical drag into volume steps, tripled so a third of the screen height sweeps
	 * the full range. With height 1080, max 15 and a 72 px drag, 72 / 1080 * 15 * 3 lowers the
	 * volume by 3, never below 0.
	 */
	private void volumeDown(float delatY) {
		int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int down = (int) (delatY / height * max * 3);
		int volume = Math.max(current - down, 0);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		verticalProgressBar.setProgress(volume);
	}

	/**
	 * Mirrors volumeDown, capping the result at max; the side progress bar shows the new level.
	 */
	private void volumeUp(float delatY) {
		int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int up = (int) (delatY / height * max * 3);
		int volume = Math.min(current + up, max);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		verticalProgressBar.setProgress(volume);
	}

	/**
	 * Brightness runs on a 0–255 scale with the same triple factor. A 72 px drag on a 1080 px
	 * height gives 51 steps, and the value never drops below 20.
	 */
	private void lightDown(float delatY) {
		int down = (int) (delatY / height * 255 * 3);
		ScreenBrightnessTool screenBrightnessTool = ScreenBrightnessTool
				.Builder(this);
		int current = screenBrightnessTool.getLightness(this);
		int transformatLight = Math.max(current - down, 20);
		screenBrightnessTool.setBrightness(transformatLight);
	}

	/**
	 * Raises brightness by the same scaled amount, capped at 255.
	 */
	private void lightUp(float delatY) {
		int up = (int) (delatY / height * 255 * 3);
		ScreenBrightnessTool screenBrightnessTool = ScreenBrightnessTool
				.Builder(this);
		int current = screenBrightnessTool.getLightness(this);
		int transformatLight = Math.min(current + up, 255);
		screenBrightnessTool.setBrightness(transformatLight);
	}

	/**
	 * Binds the listeners before playback starts; it needs videoUrl, which getVideoCount sets just
	 * before calling this.
	 */
	private void playVideo() {
		mVideo.setVideoPath(videoUrl);
		mVideo.requestFocus();
		mVideo.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
				// Returning true marks the error as handled, so no completion callback follows.
				Toast.makeText(context, "视频加载失败", Toast.LENGTH_SHORT).show();
				return true;
			}
		});
		// Runs once the stream is ready: it arms the auto-hide, sizes the view to the video,
		// starts playback and starts the one-second tick timer.
		mVideo.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				isPrepared = true;
				mHandler.removeCallbacks(hideRunnable);
				mHandler.postDelayed(hideRunnable, HIDE_TIME);
				// The auto-hide is scheduled even on this early-return path, before the flag
				// check.
				if (isOnpause) {
					return;
				}
				mVideo.setVideoWidth(mp.getVideoWidth());
				mVideo.setVideoHeight(mp.getVideoHeight());
				mSeekBar.setMax(mVideo.getDuration());
				mVideo.start();
				mDurationTime.setText(formatTime(mVideo.getDuration()));
				// Each tick only sends message 1; the view updates run on the handler's thread,
				// not the Timer thread.
				timer = new Timer();
				timerTask = new TimerTask() {
					@Override
					public void run() {
						mHandler.sendEmptyMessage(1);
					}
				};
				// Fires at once, then every 1000 ms.
				timer.schedule(timerTask, 0, 1000);
				// The flag is false here because of the check above, so this sets it to true.
				isOnpause = !isOnpause;
				mVideo.seekTo(0);
			}
		});

		// At the end it shows the paused icon and rewinds to 0, so the play button restarts from
		// the beginning.
		mVideo.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mPlay.setImageResource(R.drawable.video_pause);
				mVideo.pause();
				mVideo.seekTo(0);

			}
		});
	}

	/**
	 * While the thumb is held, the auto-hide is cancelled so the controls stay up; releasing it
	 * schedules the hide again.
	 */
	private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			mHandler.postDelayed(hideRunnable, HIDE_TIME);

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			mHandler.removeCallbacks(hideRunnable);

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Only user drags seek; the timer's own setProgress calls come in with fromUser false
			// and are ignored. The seek bar max is the duration, so progress is a time in
			// milliseconds.
			if (fromUser) {
				int time = progress;
				if (isPrepared) {
					mVideo.seekTo(time);
				}
			}
		}
	};

	/**
	 * Message 1 comes from the playback timer; message 2 toggles the controls.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Skips the update while the position is still 0, such as just after preparing or
				// after a rewind.
				if (mVideo.getCurrentPosition() > 0) {
					mPlayTime.setText(formatTime(mVideo.getCurrentPosition()));
					int progress = (int) mVideo.getCurrentPosition();
					mSeekBar.setProgress(progress);
					mVideo.getCurrentPosition();
					mVideo.getDuration();
				}
				break;
			case 2:
				showOrHide();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Adds or removes the system fullscreen and no-limits window flags and swaps the toggle's icon
	 * to match.
	 */
	private void full(boolean enable) {
		if (enable) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			full.setImageResource(R.drawable.close_full);
		} else {
			WindowManager.LayoutParams attr = getWindow().getAttributes();
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attr);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			full.setImageResource(R.drawable.open_full);
		}
	}

	/**
	 * Tracks which layout the full button will switch to next; the back-key handler also resets
	 * it.
	 */
	private boolean notFull = true;

	/**
	 * Handles the back area, play, fullscreen, comment, send and share clicks, after first passing
	 * the click to the base activity.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_left:
			finishWithAnim();
			break;
		case R.id.play_btn:
			if (mVideo.isPlaying()) {
				mVideo.pause();
				mPlay.setImageResource(R.drawable.video_pause);
			} else {
				mVideo.start();
				mPlay.setImageResource(R.drawable.video_play);
			}
			break;
		case R.id.full:
			// Entering fullscreen: proportion 0,0 lets the video container fill the screen, the
			// title and bottom lines are hidden and the controls are shown with a fresh auto-hide.
			if (notFull) {
				squareLayout.setViewSizeProportion(0, 0);
				mHandler.removeCallbacks(hideRunnable);
				SCREEN_MODEL = 0;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);// 横屏
				full(true);
				top_layout.setVisibility(View.VISIBLE);
				mBottomView.setVisibility(View.VISIBLE);
				mHandler.postDelayed(hideRunnable, HIDE_TIME);
				line_bottom.setVisibility(View.GONE);
				layout_bottom_line.setVisibility(View.GONE);
				layout_title.setVisibility(View.GONE);
				notFull = false;
			} else {
				// Leaving fullscreen repeats the back-key branch in onKeyDown; both need to change
				// together.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
				SCREEN_MODEL = 1;
				full.setVisibility(View.VISIBLE);
				top_layout.setVisibility(View.GONE);
				line_bottom.setVisibility(View.VISIBLE);
				layout_bottom_line.setVisibility(View.VISIBLE);
				layout_title.setVisibility(View.VISIBLE);
				full(false);
				squareLayout.setViewSizeProportion(16, 9);
				notFull = true;
			}

			break;
		// The send button lives in the comment dialog and reaches this switch because
		// showInputDialog sets this activity as its listener.
		case R.id.btn_comment_send:
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(info.getWindowToken(), 0);
			}
			writeVideoCommnet();
			// Clears the saved draft so the next dialog opens empty; writeVideoCommnet has already
			// copied the text.
			comment = "";
			dialog.dismiss();
			break;
		case R.id.tv_comment:
			showInputDialog();
			break;
		// Fills a ShareInfo of type 3 from the title and description views, the video id and the
		// stream URL.
		case R.id.ll_video_shape:
			final ShareInfo shareInfo = new ShareInfo();
			shareInfo.shareType = 3;
			shareInfo.ShareTitle = tv_video_name.getText().toString();
			shareInfo.ShareDescription = tv_video_content.getText().toString();
			shareInfo.ShareWebUrl = "http://www.videoshare.example/index.php?r=recreations/Look&id="
					+ videoid;
			shareInfo.ShareUrl = videoUrl;
			ShareDialog shareDialog = new ShareDialog(
					context, R.style.animationDialog, shareInfo);
			break;

		default:
			break;
		}
	}

	/**
	 * Posted with a HIDE_TIME delay; the toggle only hides here because the controls are visible
	 * whenever it is posted.
	 */
	private Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			showOrHide();
		}
	};

	/**
	 * If the bottom bar is visible it animates the bars out, otherwise it animates them in and
	 * restarts the auto-hide.
	 */
	private void showOrHide() {
		if (mBottomView.getVisibility() == View.VISIBLE) {
			top_layout.clearAnimation();
			// The top bar only takes part in fullscreen; in the embedded layout it stays gone.
			if (SCREEN_MODEL != 1) {
				Animation animation = AnimationUtils.loadAnimation(this,
						R.anim.option_leave_from_top);
				// The bars are set to GONE only when the leave animation ends, so they stay drawn
				// while they slide out.
				animation.setAnimationListener(new AnimationImp() {
					@Override
					public void onAnimationEnd(Animation animation) {
						super.onAnimationEnd(animation);
						top_layout.setVisibility(View.GONE);
					}
				});
				top_layout.startAnimation(animation);
			}
			mBottomView.clearAnimation();
			Animation animation2 = AnimationUtils.loadAnimation(this,
					R.anim.option_leave_from_bottom);
			animation2.setAnimationListener(new AnimationImp() {
				@Override
				public void onAnimationEnd(Animation animation) {
					super.onAnimationEnd(animation);
					mBottomView.setVisibility(View.GONE);
				}
			});
			mBottomView.startAnimation(animation2);
		} else {
			// The view is made visible before its entry animation starts, so the animation has
			// something to draw.
			if (SCREEN_MODEL != 1) {
				top_layout.setVisibility(View.VISIBLE);
				top_layout.clearAnimation();
				Animation animation = AnimationUtils.loadAnimation(this,
						R.anim.option_entry_from_top);
				top_layout.startAnimation(animation);
			}
			mBottomView.setVisibility(View.VISIBLE);
			mBottomView.clearAnimation();
			Animation topAnimation = AnimationUtils.loadAnimation(this,
					R.anim.option_entry_from_bottom);
			mBottomView.startAnimation(topAnimation);
			// Clearing first keeps at most one hide pending, so repeated taps don't stack
			// timeouts.
			mHandler.removeCallbacks(hideRunnable);
			mHandler.postDelayed(hideRunnable, HIDE_TIME);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	};

	/**
	 * Shows the controls with a fresh auto-hide and restores the position saved in onPause.
	 */
	@Override
	protected void onResume() {
		mHandler.removeCallbacks(hideRunnable);
		mHandler.postDelayed(hideRunnable, HIDE_TIME);
		if (SCREEN_MODEL != 1) {
			top_layout.setVisibility(View.VISIBLE);
		}
		mBottomView.setVisibility(View.VISIBLE);
		// Before the first prepare there is no saved position to restore.
		if (isPrepared) {
			mVideo.seekTo(currentPosition);
			mSeekBar.setProgress(currentPosition);
			mPlayTime.setText(formatTime(currentPosition));
		}
		// A new TimerTask is needed because onPause cancelled the old one, and java.util.Timer
		// does not accept a cancelled task again; the Timer itself is reused.
		if (timer != null) {
			timerTask = new TimerTask() {
				@Override
				public void run() {
					mHandler.sendEmptyMessage(1);
				}
			};
			timer.schedule(timerTask, 0, 1000);
		}
		super.onResume();
		mVideo.pause();

	};

	/**
	 * Back in fullscreen only returns to the embedded layout; back in the embedded layout closes
	 * the activity. Other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsumed = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (SCREEN_MODEL == 0) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
				SCREEN_MODEL = 1;
				full.setVisibility(View.VISIBLE);
				top_layout.setVisibility(View.GONE);
				line_bottom.setVisibility(View.VISIBLE);
				layout_bottom_line.setVisibility(View.VISIBLE);
				layout_title.setVisibility(View.VISIBLE);
				full(false);
				squareLayout.setViewSizeProportion(16, 9);
				notFull = true;
			} else {
				finishWithAnim();
			}
			break;
		default:
			isConsumed = super.onKeyDown(keyCode, event);
			break;
		}
		return isConsumed;
	}

	/**
	 * Saves the position and stops playback and the tick task, but only once the video has been
	 * prepared.
	 */
	@Override
	protected void onPause() {
		if (isPrepared) {
			currentPosition = mVideo.getCurrentPosition();
			mPlay.setImageResource(R.drawable.video_pause);
			mVideo.stopPlayback();
			if (timerTask != null) {
				timerTask.cancel();
			}
			isOnpause = true;
		}
		super.onPause();
	};

	/**
	 * Gesture state: the last-move position for deltas, the down position for tap detection, and
	 * threshold as the minimum movement in pixels (18 dp, set in init).
	 */
	private float mLastMotionX;
	private float mLastMotionY;
	private int startX;
	private int startY;
	private int threshold;
	private boolean isClick = true;

	/**
	 * Handles touches on the video area: taps toggle the controls, and in fullscreen drags are
	 * routed by direction and screen side.
	 */
	private OnTouchListener mTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionX = x;
				mLastMotionY = y;
				startX = (int) x;
				startY = (int) y;
				break;
			case MotionEvent.ACTION_MOVE:
				// In the embedded layout, moves are ignored and only the tap handling on release
				// runs.
				if (SCREEN_MODEL != 1) {
					float deltaX = x - mLastMotionX;
					float deltaY = y - mLastMotionY;
					float absDeltaX = Math.abs(deltaX);
					float absDeltaY = Math.abs(deltaY);
					boolean isAdjustAudio = false;
					// When both axes pass the threshold, the larger one wins: vertical adjusts
					// sound or light and horizontal seeks. A move of exactly the threshold on an
					// axis counts as below it.
					if (absDeltaX > threshold && absDeltaY > threshold) {
						if (absDeltaX < absDeltaY) {
							isAdjustAudio = true;
						} else {
							isAdjustAudio = false;
						}
					} else if (absDeltaX < threshold && absDeltaY > threshold) {
						isAdjustAudio = true;
					} else if (absDeltaX > threshold && absDeltaY < threshold) {
						isAdjustAudio = false;
					} else {
						// Below the threshold it returns without updating the last position, so
						// small moves add up until one crosses it.
						return true;
					}
					if (isAdjustAudio) {
						// The left half of the screen controls brightness and the right half
						// volume. A positive deltaY means the finger moved down, which lowers the
						// value.
						if (x < width / 2f) {
							if (deltaY > 0) {
								lightDown(absDeltaY);
							} else if (deltaY < 0) {
								lightUp(absDeltaY);
							}
						} else {
							verticalProgressBar.setVisibility(View.VISIBLE);
							if (deltaY > 0) {
								volumeDown(absDeltaY);
							} else if (deltaY < 0) {
								volumeUp(absDeltaY);
							}
						}
					} else {
						if (deltaX > 0) {
							forward(absDeltaX);
						} else if (deltaX < 0) {
							backward(absDeltaX);
						}
					}
					// Later deltas are measured from this point, so each move applies only its own
					// step.
					mLastMotionX = x;
					mLastMotionY = y;
				}
				break;
			case MotionEvent.ACTION_UP:
				// A release farther than threshold from the down point in either axis counts as a
				// drag; only a tap calls showOrHide.
				verticalProgressBar.setVisibility(View.INVISIBLE);
				if (Math.abs(x - startX) > threshold
						|| Math.abs(y - startY) > threshold) {
					isClick = false;
				}
				mLastMotionX = 0;
				mLastMotionY = 0;
				startX = 0;
				if (isClick) {
					showOrHide();
				}
				isClick = true;
				break;
			}
			return true;
		}
	};

	/**
	 * Turns milliseconds into mm:ss with zero-padded fields; 125000 gives "02:05". Minutes are not
	 * capped, so 6000000 gives "100:00".
	 */
	private String formatTime(long time) {
		String min = (time / 1000) / 60 + "";
		String sec = (time / 1000) % 60 + "";
		if ((time / 1000) / 60 < 10) {
			min = '0' + min;
		}
		if ((time / 1000) % 60 < 10) {
			sec = '0' + sec;
		}
		return min + ":" + sec;
	}

	/**
	 * The comment dialog, reused by the send click, and the content area height that sizes it.
	 */
	Dialog dialog;
	int dialogHeight;

	/**
	 * Reads the content view's height each time the window gains focus, so the dialog always uses
	 * the latest size.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			Rect outRect = new Rect();
			getWindow().findViewById(Window.ID_ANDROID_CONTENT)
					.getDrawingRect(outRect);
			dialogHeight = outRect.height();
		}
	}

	/**
	 * Builds a bottom-left dialog as wide as the display and as tall as the content area,
	 * prefilled with the saved draft and the cursor at its end.
	 */
	public void showInputDialog() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;

		dialog = new Dialog(this, R.style.dialog);
		View view = getLayoutInflater().inflate(R.layout.dialog_comment, null);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
		LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = width;
		// dialogHeight stays 0 until the window has gained focus at least once.
		lp.height = dialogHeight;
		Rect outRect = new Rect();
		getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(outRect);
		dialog.getWindow().setAttributes(lp);
		info = (EditText) view.findViewById(R.id.info);
		info.setText(comment);
		info.setSelection(info.getText().length());
		View space = view.findViewById(R.id.space);
		// Tapping the empty space hides the keyboard and keeps the typed text as the draft for the
		// next opening.
		space.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(info.getWindowToken(), 0);
				}
				dialog.dismiss();
				comment = info.getText().toString();
			}
		});
		btn_comment_send = (Button) view.findViewById(R.id.btn_comment_send);
		// Focus and the keyboard are requested only after the dialog is shown, once the input view
		// is on screen.
		dialog.setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				info.requestFocus();
				InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				in.showSoftInput(info, InputMethodManager.RESULT_SHOWN);
			}
		});
		btn_comment_send.setOnClickListener(this);
		dialog.show();
	}

	/**
	 * Empty AnimationListener, so the anonymous listeners only need to override onAnimationEnd.
	 */
	private class AnimationImp implements AnimationListener {
		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}

	/**
	 * Cancels the Timer thread and clears every pending message and callback, including
	 * hideRunnable, so nothing runs on this activity after it is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
		mHandler.removeMessages(0);
		mHandler.removeCallbacksAndMessages(null);
		mHandler.removeCallbacks(hideRunnable);
	}

	@Override
	protected View findView(Context context) {
		return getLayoutInflater().inflate(R.layout.activity_video, null);
	}

	/**
	 * Called by the base activity to set up the screen. It needs the "videoid" intent extra,
	 * because getExtras() is read directly and every request sends the id.
	 */
	@Override
	protected void init() {
		tv_tt.setText("视频");
		tv_left.setText("返回");
		img_left.setBackgroundResource(R.drawable.img_left);
		videoid = getIntent().getExtras().getString("videoid");
		verticalProgressBar = (VerticalProgressBar) findViewById(R.id.verticalProgressBar);
		mVideo = (FullScreenVideoView) findViewById(R.id.videoview);
		mPlayTime = (TextView) findViewById(R.id.play_time);
		squareLayout = (SquareLayout) findViewById(R.id.squareLayout);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		full = (ImageButton) findViewById(R.id.full);
		squareLayout.setViewSizeProportion(16, 9);
		mDurationTime = (TextView) findViewById(R.id.total_time);
		mPlay = (ImageView) findViewById(R.id.play_btn);
		mSeekBar = (SeekBar) findViewById(R.id.seekbar);
		mBottomView = (LinearLayout) findViewById(R.id.bottom_layout);
		video_name = (TextView) findViewById(R.id.video_name);
		// Consumes every touch on the control bar so none is passed up to parent views.
		mBottomView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		listView.getRefreshableView().addHeaderView(
				getLayoutInflater().inflate(R.layout.layout_video_count, null));
		tv_video_name = (TextView) findViewById(R.id.tv_video_name);
		tv_video_time = (TextView) findViewById(R.id.tv_video_time);
		tv_video_content = (TextView) findViewById(R.id.tv_video_content);
		my_touxiang_img = (CanCutImageView) findViewById(R.id.my_touxiang_img);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		ll_video_shape = (LinearLayout) findViewById(R.id.ll_video_shape);
		UserInfoEntity userInfoEntity = Tools.getUserInfo();
		my_touxiang_img.setImageUrl(UrlConstant.uplodfile
				+ userInfoEntity.getFace(), RequestManager.getImageLoader(), 1);
		// Pull to refresh ends the spinner at once and fetches the next comment page, which is
		// appended to the list.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				listView.onRefreshComplete();
				getVideoCommnet();
			}
		});
		adapterVideoComment = new AdapterVideoComment(
				((BaseActivity) context).getLayoutInflater(), context,
				new ArrayList<VideoCommentEntity>());
		listView.getRefreshableView().setAdapter(adapterVideoComment);
		getVideoCommnet();
		width = DensityUtil.getWidthInPx(this);
		height = DensityUtil.getHeightInPx(this);
		// Sizes and thresholds are set here, before the touch listener is attached at the end of
		// init.
		threshold = DensityUtil.dip2px(this, 18);
		// Playback is started only from this request's response, through playVideo.
		getVideoCount();
		mPlay.setOnClickListener(this);
		tv_comment.setOnClickListener(this);
		full.setOnClickListener(this);
		ll_left.setOnClickListener(this);
		ll_video_shape.setOnClickListener(this);
		mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
		top_layout = (RelativeLayout) findViewById(R.id.top_layout);
		upper_layout = (RelativeLayout) findViewById(R.id.upper_layout);
		top_layout.setVisibility(View.GONE);
		mBottomView.setVisibility(View.VISIBLE);
		// The volume gestures depend on this maximum for scaling and clamping.
		max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		verticalProgressBar.setMax(max);
		upper_layout.setOnTouchListener(mTouchListener);
	}

	/**
	 * Fetches the video details; on return code "100" it fills the texts, builds videoUrl and
	 * starts playback. The small progress view is hidden whatever the outcome.
	 */
	public void getVideoCount() {
		setProgressFrameVisibility(View.VISIBLE);
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(Request.Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								Gson gson = new Gson();
								VideoCountWrapper videoCountWrapper = gson
										.fromJson(response,
												VideoCountWrapper.class);
								if ("100".equals(videoCountWrapper
										.getReturnCode())) {
									tv_video_name.setText(Html
											.fromHtml(videoCountWrapper
													.getData().getW_name()));
									// The server time is in seconds; appending "000" to the text
									// makes milliseconds, so 1500 becomes 1500000.
									tv_video_time
											.setText("发布时间："
													+ Tools.timeFormat(Long
															.parseLong(videoCountWrapper
																	.getData()
																	.getCreatetime()
																	+ "000")));
									tv_video_content.setText(Html
											.fromHtml(
													videoCountWrapper.getData()
															.getContent()
															.replace("&nbsp;",
																	" "))
											.toString().trim());
									// The stream URL is the upload base joined with the video's
									// relative path.
									videoUrl = UrlConstant.uplodfile
											+ videoCountWrapper.getData()
													.getW_url();
									playVideo();
									video_name.setText(Html
											.fromHtml(videoCountWrapper.getData()
													.getW_name()));
									setProgressFrameVisibility(View.GONE);
								}
							} catch (Exception e) {
								e.printStackTrace();
								setProgressFrameVisibility(View.GONE);
								Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
							}
							progress.setVisibility(View.GONE);
						}
					}, getVideoDetaileErrorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					ApiParams params = null;
					JSONObject ob = new JSONObject();
					try {
						ob.put("class", "Shorts");
						ob.put("method", "Item");
						ob.put("id", videoid);
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams().with("params",
								DESCoder.getParameter(ss)).with(
								"YII_CSRF_TOKEN", headerInfo.getTokean());
					} catch (Exception e) {
						params = new ApiParams();
					}
					return params;
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Posts the typed comment. On return code "100" it adds a local copy at the top of the list
	 * instead of reloading, "4010" is handled silently, and any other code shows the server's
	 * message.
	 */
	public void writeVideoCommnet() {
		// Read before the dialog closes and captured as final, so the response handler adds the
		// exact text that was sent.
		final String content = info.getText().toString().trim();
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(Request.Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								Gson gson = new Gson();
								VideoWriteCommentWrapper writeCommentWrapper = gson
										.fromJson(response,
												VideoWriteCommentWrapper.class);
								if ("100"
										.equals(writeCommentWrapper
												.getReturnCode())) {
									Toast.makeText(context,
											writeCommentWrapper.getReturnDesc(),
											Toast.LENGTH_SHORT).show();
									VideoCommentEntity videoCommentEntity = new VideoCommentEntity();
									UserInfoEntity userInfoEntity = Tools
											.getUserInfo();
									videoCommentEntity.setName(userInfoEntity
											.getName());
									videoCommentEntity.setFace(userInfoEntity
											.getFace());
									// The new entry uses the current user's name and face and the
									// time now in seconds, the same unit the server sends.
									videoCommentEntity.setM_body(content);
									videoCommentEntity.setCreatetime(System
											.currentTimeMillis() / 1000 + "");
									adapterVideoComment
											.addDataToFirst(videoCommentEntity);
								} else if ("4010".equals(writeCommentWrapper
										.getReturnCode())) {
								} else {
									Toast.makeText(context,
											writeCommentWrapper.getReturnDesc(),
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
							}
						}
					}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					ApiParams params = null;
					JSONObject ob = new JSONObject();
					try {
						ob.put("class", "Shorts");
						ob.put("method", "WriteComments");
						ob.put("id", videoid);
						ob.put("content", content);
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams().with("params",
								DESCoder.getParameter(ss)).with(
								"YII_CSRF_TOKEN", headerInfo.getTokean());
					} catch (Exception e) {
						params = new ApiParams();
					}
					return params;
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Loads the next page of up to 15 comments after lastId and appends it; only one request runs
	 * at a time.
	 */
	public void getVideoCommnet() {
		// The flag is cleared in the response, in errorListener, or below if the request can't be
		// built.
		if (loading) {
			return;
		}
		loading = true;
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(Request.Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							loading = false;
							try {
								Gson gson = new Gson();
								VideoCommetWrapper videoCommetWrapper = gson
										.fromJson(response,
												VideoCommetWrapper.class);
								JSONObject obb = new JSONObject(response);
								if ("100".equals(videoCommetWrapper
										.getReturnCode())) {
									if (videoCommetWrapper.getData() != null) {
										// The cursor only moves forward when a page with data
										// arrives, so a failed or empty page is requested again
										// next time.
										lastId = videoCommetWrapper.getLastId();
										adapterVideoComment
												.addData(videoCommetWrapper
														.getData());
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
							}
						}
					}, errorListener(), false, context) {
				@Override
				protected Map<String, String> getParams() {
					ApiParams params = null;
					JSONObject ob = new JSONObject();
					try {
						ob.put("class", "Shorts");
						ob.put("method", "ExpertPagesComments");
						ob.put("id", videoid);
						ob.put("pageSize", 15);
						// The first request sends no lastId and starts from the beginning.
						if (lastId != null) {
							ob.put("lastId", lastId);
						}
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams().with("params",
								DESCoder.getParameter(ss)).with(
								"YII_CSRF_TOKEN", headerInfo.getTokean());
					} catch (Exception e) {
						params = new ApiParams();
					}
					return params;
				}
			});
		} catch (Exception e) {
			// Clears the flag if sending fails, otherwise every later load would be skipped.
			loading = false;
		}
	}

	/**
	 * Error handler for the detail request; it only hides the progress view, so the player is
	 * never prepared.
	 */
	public Response.ErrorListener getVideoDetaileErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				progress.setVisibility(View.GONE);
			}
		};
	}

	/**
	 * Shared by the comment requests: it clears the in-flight flag and ends the refresh spinner so
	 * another page can be requested.
	 */
	@Override
	public ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				loading = false;
				listView.onRefreshComplete();
			}
		};
	}
}
