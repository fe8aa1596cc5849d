/*
 * Builds the music tab: it inflates a player layout of the given height, fills a pull-to-refresh
 * song list page by page from the server, and mirrors the playback service's state in the play
 * button, seek bar, elapsed time, title, singer and cover image. The constructor runs initView
 * before getMusicList because the response handler writes into the adapter and list created there.
 * Paging rests on lastId: each successful reply overwrites it and the next request sends it, so a
 * pull appends the next page of 15 rather than reloading. The service behind MainActivity.myBinder
 * must already be bound when this is constructed, since initView registers a listener on it.
 */
package com.zenrizo.layout;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenrizo.activity.BaseActivity;
import com.zenrizo.activity.MainActivity;
import com.zenrizo.activity.R;
import com.zenrizo.adapter.AdapterMusicPlayer;
import com.zenrizo.asynchttp.ApiParams;
import com.zenrizo.asynchttp.NewStringRequest;
import com.zenrizo.asynchttp.RequestManager;
import com.zenrizo.entity.MusicEntity;
import com.zenrizo.entity.MusicWrapper;
import com.zenrizo.media.MusicActionListener;
import com.zenrizo.tools.DESCoder;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;
import com.zenrizo.view.CanCutImageView;
import com.zenrizo.view.PullToRefreshBase;
import com.zenrizo.view.PullToRefreshListView;
import com.zenrizo.view.SlideShowView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class MusicLayout extends LinearLayout implements View.OnClickListener {
	private View						v;
	private Context						context;
	private SlideShowView				slideshowView;
	private PullToRefreshListView		listView;
	private AdapterMusicPlayer			adapterMusicPlayer;
	/**
	 * Cursor for the next page. It is null until the first successful reply, and while it is null
	 * the request omits it, so the first page is fetched.
	 */
	String								lastId;
	private ImageView					btnPlay;
	private ImageButton					playModel;
	private SeekBar						seekbar;
	private TextView					musicName;
	private TextView					singer;
	/**
	 * Persisted play mode. "1" and "2" toggle into each other, and "2" is single-song loop. Any
	 * other value keeps the default icon and is not changed by clicks.
	 */
	private String						strPlayModel;
	private TextView					playTime;
	private CanCutImageView				canCutImageView;

	public MusicLayout(Context context, int height) {
		super(context);
		this.context = context;
		v = ((Activity) context).getLayoutInflater().inflate(R.layout.activity_music, null);
		// Width wraps content and height is the caller-supplied value.
		v.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, height));
		this.addView(v);
		initView();
		getMusicList();
	}

	/**
	 * Only stops the refresh indicator. The list and lastId stay unchanged, so the next pull asks
	 * for the same page again.
	 */
	public Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				listView.onRefreshComplete();
			}
		};
	}

	public void getMusicList() {
		try {
			String url = UrlConstant.getHttpUrl("");
			((BaseActivity) context).executeRequest(new NewStringRequest(Method.POST, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						Gson gson = new Gson();
						MusicWrapper musicWrapper = gson.fromJson(response, MusicWrapper.class);
						// Only return code "100" updates lastId and appends rows. Any other code
						// leaves the list as it was and shows no toast.
						if (musicWrapper.getReturnCode().equals("100")) {
							lastId = musicWrapper.getLastId();
							adapterMusicPlayer.addData(musicWrapper.getData());
						}
					} catch (Exception e) {
						// A body that Gson maps to null or cannot parse lands here, so the failure
						// toast appears instead of a crash.
						Toast.makeText(context, R.string.loading_fail_text, Toast.LENGTH_SHORT).show();
					}
					// This runs after both success and a caught parse failure. Together with
					// errorListener and the outer catch, the refresh spinner is always stopped.
					listView.onRefreshComplete();
				}
			}, errorListener(), false, context) {
				// Volley calls this when it builds the POST body, so lastId is read at send time.
				// For example, before encoding the body is
				// {"class":"Music","method":"List","pageSize":"15","lastId":"42"}. The JSON goes
				// through DESCoder.getParameter and is sent together with the token. If any step
				// throws, an empty parameter map is posted.
				protected Map<String, String> getParams() {
					ApiParams params;
					try {
						JSONObject ob = new JSONObject();
						ob.put("class", "Music");
						ob.put("method", "List");
						ob.put("pageSize", "15");
						if (lastId != null) {
							ob.put("lastId", lastId);
						}
						String ss = ob.toString();
						HeaderInfo headerInfo = Tools.getHeaderInfo();
						params = new ApiParams().with("params", DESCoder.getParameter(ss)).with("YII_CSRF_TOKEN", headerInfo.getTokean());
					} catch (Exception e) {
						params = new ApiParams();
					}
					return params;
				};
			});
		} catch (Exception e) {
			// Covers failures while building or queuing the request, so the spinner still stops.
			listView.onRefreshComplete();
		}
	}

	protected void initView() {
		canCutImageView = (CanCutImageView) findViewById(R.id.canCutImageView1);
		listView = (PullToRefreshListView) v.findViewById(R.id.listView);
		btnPlay = (ImageView) v.findViewById(R.id.btnPlay);
		playModel = (ImageButton) v.findViewById(R.id.playModel);
		seekbar = (SeekBar) v.findViewById(R.id.seekbar);
		musicName = (TextView) v.findViewById(R.id.musicName);
		singer = (TextView) v.findViewById(R.id.singer);
		playTime = (TextView) v.findViewById(R.id.playTime);
		// Read from storage so the icon matches the saved choice on start.
		strPlayModel = Tools.getPlayModel();
		if (strPlayModel.equals("1")) {
			playModel.setImageResource(R.drawable.xunhuan_all);
		} else if (strPlayModel.equals("2")) { // 单曲循环
			playModel.setImageResource(R.drawable.xunhuan_one);
		}
		btnPlay.setOnClickListener(this);
		playModel.setOnClickListener(this);
		Tools.getUserInfo();
		View headerView = ((BaseActivity) context).getLayoutInflater().inflate(R.layout.child_music, null);
		// The slideshow header takes list position 0, so adapter rows start at position 1.
		listView.getRefreshableView().addHeaderView(headerView);
		slideshowView = (SlideShowView) headerView.findViewById(R.id.slideshowView);
		int[] drawables = { R.drawable.img_music_1, R.drawable.img_music_2, R.drawable.img_music_3 };
		slideshowView.setData(drawables);
		slideshowView.setViewSizeProportion(710, 250);
		adapterMusicPlayer = new AdapterMusicPlayer(((BaseActivity) context).getLayoutInflater(), context, new ArrayList<MusicEntity>());
		listView.getRefreshableView().setAdapter(adapterMusicPlayer);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getMusicList();
			}
		});
		// Registers the service's UI callbacks, which only update views. Stop and pause both show
		// music_stop, and play shows music_play.
		MainActivity.myBinder.getService().setMusicActionListener(new MusicActionListener() {
			@Override
			public void stop() {
				btnPlay.setImageResource(R.drawable.music_stop);
			}

			@Override
			public void play() {
				btnPlay.setImageResource(R.drawable.music_play);
			}

			@Override
			public void pause() {
				btnPlay.setImageResource(R.drawable.music_stop);
			}

			@Override
			public void Duration(int duration) {
				// Sets the seek bar range, so later CurrentPosition values fall within 0 to
				// duration.
				seekbar.setMax(duration);
			}

			@Override
			public void CurrentPosition(int currentPosition) {
				seekbar.setProgress(currentPosition);
				playTime.setText(formateTime(currentPosition));
			}

			@Override
			public void musicInfo(final MusicEntity musicInfo) {
				musicName.setText(musicInfo.getM_name());
				singer.setText(musicInfo.getSinger());
				canCutImageView.setDefaultImageResId(R.drawable.touxiang);
				canCutImageView.setErrorImageResId(R.drawable.touxiang);
				canCutImageView.setImageUrl(UrlConstant.uplodfile + musicInfo.getImage(), RequestManager.getImageLoader(), 1);
			}
		});
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// fromUser filters out progress set by CurrentPosition, so service updates do not
				// echo back as seeks.
				if (fromUser && MainActivity.myBinder != null) {
					MainActivity.myBinder.getService().seekTo(progress);
				}
			}
		});
	}

	/**
	 * Formats a millisecond count as minutes and seconds, so 83000 gives 01:23. Only
	 * minute-of-hour is shown, so 3723000 (1 h 2 min 3 s) prints 02:03.
	 */
	public String formateTime(int time) {
		DateFormat formatter = new SimpleDateFormat("mm:ss");
		// the value is a duration in milliseconds, not a local clock time
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		return formatter.format(new Date(time));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.playModel:
			// Flips between "1" and "2" and updates the icon. The value is saved even when it was
			// neither, in which case it is written back unchanged.
			if (strPlayModel.equals("1")) {
				strPlayModel = "2";
				playModel.setImageResource(R.drawable.xunhuan_one);
			} else if (strPlayModel.equals("2")) {
				strPlayModel = "1";
				playModel.setImageResource(R.drawable.xunhuan_all);
			}
			Tools.savePlayModel(strPlayModel);
			break;
		case R.id.btnPlay:
			// Toggling is left to the service. The icon changes only when the service calls back
			// play, pause or stop.
			MainActivity.myBinder.getService().stopOrPlay();
			break;
		}
	}
}
