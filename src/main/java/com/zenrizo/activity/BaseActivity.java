/*
 * Base class for the app's screens. onCreate picks a shell layout, adds the subclass's view from
 * findView into line_cont, wires the title bar and bottom bar, and calls init last, so findView
 * always runs before init. It also provides shared helpers: a touch-blocking progress overlay, a
 * progress dialog, network requests sent through RequestManager and cancelled in onDestroy, and an
 * audio control row bound to the AudioPlayer service. Bottom-bar taps reshape the ActivityManager
 * stack by comparing simple class names.
 */
package com.zenrizo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.MusicEntity;
import com.zenrizo.media.AudioPlayer;
import com.zenrizo.media.MusicActionListener;
import com.zenrizo.share.ShareDialog;
import com.zenrizo.share.ShareInfo;
import com.zenrizo.tools.ActivityManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Stack;
import java.util.TimeZone;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

	protected TextView tvTitle;
	public ImageView back;
	private FrameLayout frameProgress;
	public boolean isMain = true;//是否是一级页面
	protected Context context;
	public ProgressBar progress;

	public TextView layout_bottom_line;
	public RelativeLayout layout_title;
	public RelativeLayout line_bottom;
	public FrameLayout line_cont;
	LinearLayout btn_bottom_frind;
	LinearLayout btn_bottom_new;
	ImageView btn_bottom_qiang;
	LinearLayout btn_bottom_select;
	LinearLayout btn_bottom_my;
	TextView tv_tt;
	ImageView img_tt;
	TextView tv_right;
	TextView tv_left;
	ImageView img_right;
	ImageView img_left;
	LinearLayout ll_left;

	/**
	 * Content view returned by findView and added into line_cont.
	 */
	View v;
	/** 音频播放 */
	ServiceConnection sconnection;
	private Intent soundintent;
	/**
	 * Stays null until onServiceConnected runs, which happens after bindService returns. The seek
	 * listener checks for null; playLySound relies on its catch block instead.
	 */
	private AudioPlayer.MyBinder myBinder;
	private TextView total_time;
	private ImageView btnPlay;
	private SeekBar seekbar;
	View audioPlayer;
	int max = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//视频界面禁止屏幕锁屏
		if(this instanceof  VideoActivity){
			// The screen stays on while a VideoActivity is in front.
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		if(this instanceof MainActivity){
			// Cleared while MainActivity exists and set back to true in onDestroy.
			ApplicationUtil.mainexit=false;
		}
		// Registers this screen in the stack that the bottom-bar handlers walk; onDestroy removes
		// it again through finishActivity.
		ActivityManager.addActivity(this);
		context = this;

		if (!(this instanceof  WelcomeActivity)){
			// Slide-in animation for every screen except WelcomeActivity.
			overridePendingTransition(R.anim.sett_left_in, R.anim.sett_left_out);
		}
		if (this instanceof ChoiceActivity) {
			// With layout_top, line_cont, line_bottom, layout_bottom_line and layout_title are not
			// looked up and stay null.
			setContentView(R.layout.layout_top);
		}else{
			setContentView(R.layout.layout_base);
			line_cont = (FrameLayout) findViewById(R.id.line_cont);
			line_bottom = (RelativeLayout) findViewById(R.id.line_bottom);
			layout_bottom_line = (TextView) findViewById(R.id.layout_bottom_line);
			layout_title = (RelativeLayout) findViewById(R.id.layout_title);

		}
		// The bottom-bar views are looked up in either layout, and the listeners below are
		// attached without null checks.
		btn_bottom_frind = (LinearLayout) findViewById(R.id.btn_bottom_frind);
		btn_bottom_new = (LinearLayout) findViewById(R.id.btn_bottom_new);
		btn_bottom_qiang=(ImageView)findViewById(R.id.btn_bottom_qiang);
		btn_bottom_select = (LinearLayout) findViewById(R.id.btn_bottom_select);
		btn_bottom_my = (LinearLayout) findViewById(R.id.btn_bottom_my);

		// Subclasses inflate their content here, before init runs. A null return adds nothing.
		v = findView(this);
		if (v != null) {
			line_cont.addView(v);
		}
		tv_tt = (TextView) findViewById(R.id.tv_tt);
		img_tt = (ImageView) findViewById(R.id.img_tt);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_left = (TextView) findViewById(R.id.tv_left);
		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		img_right = (ImageView) findViewById(R.id.img_right);
		img_left = (ImageView) findViewById(R.id.img_left);
		// Default title; a subclass's init may overwrite it.
		tv_tt.setText("悦学");
		progress = (ProgressBar) findViewById(R.id.progress);
		frameProgress = (FrameLayout) findViewById(R.id.frameProgress);

		// 用来阻止事件穿透
		frameProgress.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});
		btn_bottom_frind.setOnClickListener(this);
		btn_bottom_new.setOnClickListener(this);
		btn_bottom_qiang.setOnClickListener(this);
		btn_bottom_select.setOnClickListener(this);
		btn_bottom_my.setOnClickListener(this);
		
		// Called last so subclasses can use every view found above.
		init();
	}

	/**
	 * 设置进度条和灰色背景显示或隐藏
	 */
	public void setProgressFrameVisibility(int visibility) {
		// The same visibility constant, for example View.GONE, is applied to both the overlay and
		// the spinner.
		frameProgress.setVisibility(visibility);
		progress.setVisibility(visibility);
	}

	/**
	 * 
	 * @param localFile 音频地址
	 */
	public void initAudioPlayer(View findView,final String localFile) {
		// With a null view the controls are searched in the whole activity layout, otherwise only
		// inside the given view. The service binding completes asynchronously, so a play tap
		// before it connects ends in playLySound's catch and does nothing.
		audioPlayer = findView;

		if (findView == null) {
			btnPlay = (ImageView) findViewById(R.id.btnPlay);
			seekbar = (SeekBar) findViewById(R.id.seekbar);
			total_time = (TextView) findViewById(R.id.total_time);
		} else {
			btnPlay = (ImageView) findView.findViewById(R.id.btnPlay);
			seekbar = (SeekBar) findView.findViewById(R.id.seekbar);
			total_time = (TextView) findView.findViewById(R.id.total_time);
		}

		sconnection = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName arg0, IBinder arg1) {
				myBinder = (AudioPlayer.MyBinder) arg1;

			}

			@Override
			public void onServiceDisconnected(ComponentName arg0) {
				try {
					// On disconnection the old connection is unbound and the whole setup runs
					// again with the same view and file, which rebinds the service.
					unbindService(sconnection);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					initAudioPlayer(findView, localFile);
				} catch (Exception e) {
				}
			}
		};

		soundintent = new Intent();
		soundintent.setClass(context, AudioPlayer.class);
		bindService(soundintent, sconnection, Context.BIND_AUTO_CREATE);
		btnPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				playLySound(localFile);

			}
		});
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
				// arg2 is the from-user flag, so progress set by the CurrentPosition callback
				// never feeds back into seekTo.
				if (arg2 && myBinder != null) {
					myBinder.getService().seekTo(arg1);
				}
			}
		});

	}

	/** 播放音频 */
	void playLySound(final String localFile) {

		try {
			// A different file from the one the service holds installs a fresh listener and starts
			// playback. The same file toggles between pause and playsound, but only once the
			// service reports isPrepared.
			if (!localFile.equals(myBinder.getService().path)) {
				myBinder.getService().setMusicActionListener(
						new MusicActionListener() {

							@Override
							public void stop() {
								btnPlay.setImageResource(R.drawable.video_btn_down);

							}

							@Override
							public void play() {
								btnPlay.setImageResource(R.drawable.video_btn_on);

							}

							@Override
							public void pause() {
								btnPlay.setImageResource(R.drawable.video_btn_down);

							}

							@Override
							public void musicInfo(MusicEntity arg0) {

							}

							@Override
							public void Duration(int arg0) {
								seekbar.setMax(arg0);

							}

							@Override
							public void CurrentPosition(int arg0) {
								seekbar.setProgress(arg0);
								// Shows the remaining time. For example, a max of 180000 and a
								// position of 60000 leave 120000 ms, shown as "02:00".
								total_time
										.setText(formateTime((seekbar.getMax() - arg0)));
							}
						});
				myBinder.getService().play(localFile);
			} else {
				if (myBinder.getService().isPrepared) {
					if (myBinder.getService().isIsplay()) {
						myBinder.getService().pause();
					} else {
						myBinder.getService().playsound();
					}
				}
			}
		} catch (Exception e1) {
		}
	}

	// 将毫秒转换成00:00格式的
	public String formateTime(int time) {
		// Minutes wrap at 60. For example, 3725000 ms (62 min 5 s) formats as "02:05".
		DateFormat formatter = new SimpleDateFormat("mm:ss");
		// UTC keeps the local zone offset from shifting the epoch-based Date.
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date = new Date(time);// new一个日期出来
		return formatter.format(date);
	}

	/**
	 * 提示对话框
	 */
	private Dialog prodialog;

	public void showProgressDialog() {
		// Each call builds a new dialog and replaces prodialog, so dismissProgressDialog closes
		// only the most recent one.
		prodialog = new Dialog(BaseActivity.this, R.style.alphadialog);
		prodialog.setCanceledOnTouchOutside(true);
		prodialog.setContentView(R.layout.dialog_progress);
		prodialog.getWindow().setGravity(Gravity.LEFT | Gravity.TOP);
		android.view.WindowManager.LayoutParams lp = prodialog.getWindow()
				.getAttributes();
		// The back key is swallowed, so only a touch outside the dialog or a dismiss call closes
		// it.
		prodialog.setOnKeyListener(new Dialog.OnKeyListener() {
			public boolean onKey(DialogInterface aDialog, int aKeyCode,
					KeyEvent aEvent) {
				switch (aKeyCode) {
				case KeyEvent.KEYCODE_BACK:
					return true;
				default:
					return false;
				}
			}
		});
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

		Rect rect = new Rect();
		View view = getWindow().getDecorView(); // this is the top level
												// containing layout
		view.getWindowVisibleDisplayFrame(rect);
		// Full screen width in pixels, and the visible frame's height, which leaves out the area
		// the visible display frame excludes.
		lp.width = metric.widthPixels;
		lp.height = rect.height();
		prodialog.getWindow().setAttributes(lp);
		prodialog.show();
	}

	public void dismissProgressDialog() {
		// The null check and reset make repeated calls no-ops.
		if (prodialog != null) {
			prodialog.dismiss();
			prodialog = null;
		}
	}

	/**
	 * Runs at the end of onCreate, after findView.
	 */
	protected abstract void init();

	/**
	 * Returns the screen's content view, or null to add nothing.
	 */
	protected abstract View findView(Context context);

	public void finishWithAnim() {
		finish();
		// Applied right after finish so the exit uses the slide-right animation.
		overridePendingTransition(R.anim.sett_right_in, R.anim.sett_right_out);
	}

	/**
	 * 启动Activity
	 */
	public void startMyActivity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}

	/**
	 * 请求异步请求
	 * */
	public void executeRequest(Request<?> request) {
		// Requests are tagged with this activity's context, so RequestManager.cancelAll(this) in
		// destroy can cancel them.
		RequestManager.addRequest(request, context);
	}

	@Override
	protected void onDestroy() {
		if(this instanceof MainActivity){
			ApplicationUtil.mainexit=true;
		}
		// Pending requests are cancelled and the audio service unbound before the screen leaves
		// the ActivityManager stack.
		destroy();
		ActivityManager.finishActivity(this);
		super.onDestroy();
	}

	public void destroy() {
		RequestManager.cancelAll(this);
		// unbindService throws IllegalArgumentException for a connection that is not bound, for
		// example after onServiceDisconnected already unbound it.
		try {
			if (sconnection != null) {
				unbindService(sconnection);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置标题和跳转之前的页面。
	 * */
	public void initTitle(String title) {
		// The subclass layout must contain tvTitle and back, because both are used without null
		// checks.
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		back = (ImageView) findViewById(R.id.back);
		tvTitle.setText(title);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishWithAnim();
			}
		});
	}
	
	/**
	 * Shared Volley error handler: it closes the progress dialog, hides the spinner and shows the
	 * load-failure toast.
	 */
	public Response.ErrorListener errorListener(){
		return new com.android.volley.Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				dismissProgressDialog();
				if (progress != null) {
					progress.setVisibility(View.GONE);
				}
				Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();

			}
		};
	}
	/**
	 * Confirm closes the dialog and finishes this activity; cancel only closes the dialog.
	 */
	void exitDialog(boolean cleareUserinfo) {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_exit);
		Button btnCancel = (Button) dialog.getWindow().findViewById(
				R.id.btnCancel);
		Button btnConfirm = (Button) dialog.getWindow().findViewById(
				R.id.btnConfirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				BaseActivity.this.finish();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// WelcomeActivity ignores back, and MainActivity asks for confirmation first. Other
		// screens call finishWithAnim, and the event still goes on to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (context instanceof WelcomeActivity)
				return true;
			else if (context instanceof MainActivity) {
				exitDialog(false);
				return true;
			} else {
				finishWithAnim();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bottom_frind:
			// From any screen except MainActivity, every stacked screen other than MainActivity
			// and this one is finished, then this one too. For example, the stack [Main, A, B]
			// seen from B finishes A, then B, leaving Main.
			if (!context.getClass().getSimpleName()
					.equals("MainActivity")) {
				Stack<Activity> activityStack = ActivityManager
						.getActivityStack();
				ArrayList<String> classnames = new ArrayList<String>();
				int size = activityStack.size();
				for (int i = 0; i < size; i++) {
					String classname = activityStack.get(i).getClass()
							.getSimpleName();
					if (!classname.equals("MainActivity")
							&& !classname.equals(context.getClass()
									.getSimpleName())) {
						classnames.add(classname);
					}
				}
				ActivityManager.finishActivitybyName(classnames);
				finishWithAnim();
			}
			break;
		case R.id.btn_bottom_new:
			//分享
            ShareInfo shareInfo=new ShareInfo();
            shareInfo.shareType=1;
            shareInfo.ShareTitle="悦学";
            shareInfo.ShareDescription = "专注英语和国学在线学习，改良传统知识结构，培养新型人才";
            shareInfo.ShareUrl = "http://www.app.example/index.php?r=DownApp";
            ShareDialog shareDialog=new ShareDialog(context,R.style.animationDialog,shareInfo);

			break;
		case R.id.btn_bottom_select:
			// Keeps MainActivity, this screen and any SearchActivity, finishes the rest, then
			// finishes this screen unless it is MainActivity. The flag records whether a
			// SearchActivity was found, and a new one is started only if none was. For example,
			// [Main, A, Search, B] seen from B ends as [Main, Search].
			if (!context.getClass().getSimpleName()
					.equals("SearchActivity")) {
				Stack<Activity> activityStack2 = ActivityManager
						.getActivityStack();
				ArrayList<String> classnames2 = new ArrayList<String>();
				boolean haveMyCenterActivity = false;
				int size2 = activityStack2.size();
				for (int i = 0; i < size2; i++) {
					String classname = activityStack2.get(i).getClass()
							.getSimpleName();
					if (classname.equals("MainActivity")
							|| classname.equals(context.getClass()
									.getSimpleName())
							|| classname.equals("SearchActivity")) {
						if (classname.equals("SearchActivity"))
							haveMyCenterActivity = true;
						continue;
					}
					classnames2.add(classname);
				}
				ActivityManager.finishActivitybyName(classnames2);
				if (!context.getClass().getSimpleName()
						.equals("MainActivity"))
					finishWithAnim();
				if (!haveMyCenterActivity) {
					// 跳转到搜索
					Intent intent2 = new Intent(this,
							SearchActivity.class);
					startActivity(intent2);
				}
			}
			break;
		case R.id.btn_bottom_my:
			// Same pruning as the search button, but keyed on MyCenterActivity, which is started
			// only when none is already on the stack.
			if (!context.getClass().getSimpleName()
					.equals("MyCenterActivity")) {
				Stack<Activity> activityStack2 = ActivityManager
						.getActivityStack();
				ArrayList<String> classnames2 = new ArrayList<String>();
				boolean haveMyCenterActivity = false;
				int size2 = activityStack2.size();
				for (int i = 0; i < size2; i++) {
					String classname = activityStack2.get(i).getClass()
							.getSimpleName();
					if (classname.equals("MainActivity")
							|| classname.equals(context.getClass()
									.getSimpleName())
							|| classname.equals("MyCenterActivity")) {
						if (classname.equals("MyCenterActivity"))
							haveMyCenterActivity = true;
						continue;
					}
					classnames2.add(classname);
				}
				ActivityManager.finishActivitybyName(classnames2);
				if (!context.getClass().getSimpleName()
						.equals("MainActivity"))
					finishWithAnim();
				if (!haveMyCenterActivity) {
					// 跳转到我的中心
					Intent intent2 = new Intent(this,
							MyCenterActivity.class);
					startActivity(intent2);
				}
			}
			break;
		case R.id.btn_bottom_qiang:
			// Only shows a coming-soon toast.
			Toast.makeText(this, "请期待下一版本", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;

		}
		
	}

}
