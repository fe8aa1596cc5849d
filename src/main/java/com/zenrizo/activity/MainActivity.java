/*
 * Builds the home screen: a three-image slideshow above two grids of eight entries each, where
 * tapping any entry opens ChoiceActivity with one index from 0 to 15 that covers both grids.
 * findView supplies the inflated layout and init wires the views, adapters and click listeners.
 * init also binds to the MusicPlayer service once per process and keeps its binder in a static
 * field, and onDestroy unbinds only when this instance made that binding. An update check runs
 * only when the active network is wifi.
 */
package com.zenrizo.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenrizo.adapter.MainAdapter;
import com.zenrizo.media.MusicPlayer;
import com.zenrizo.tools.Tools;
import com.zenrizo.view.MyGridView;
import com.zenrizo.view.SlideShowView;

public class MainActivity extends BaseActivity {
	MyGridView gridview_main_top ;
	MyGridView gridview_main_bottom ;

	MainAdapter mainAdapter_top ;
	MainAdapter mainAdapter_bottom ;

	TextView tv_grid ;
	private SlideShowView slideshowView ;

	/**
	 * Drawable i and string i form entry i of the top grid, and ChoiceActivity receives i, so
	 * these two arrays must keep the same length and order.
	 */
	private int[] main_img_src_top = {R.drawable.main_jiance,R.drawable.main_yanyu,R.drawable.main_read,
			R.drawable.main_tingli,R.drawable.main_cihui,R.drawable.main_zixun,
			R.drawable.main_jiqiao,R.drawable.main_shiti};
	private int[] main_img_name_top = {R.string.main_item_jiance,R.string.main_item_yanyu,R.string.main_item_read,
			R.string.main_item_tingli,R.string.main_item_cihui,R.string.main_item_zixun,
			R.string.main_item_jiqiao,R.string.main_item_shiti};

	/**
	 * The bottom click handler adds 8 to the position, so it depends on the top grid holding
	 * exactly eight entries.
	 */
	private int[] main_img_src_bottom = {R.drawable.main_wenhua,R.drawable.main_bisai,R.drawable.main_music,
			R.drawable.main_video,R.drawable.main_down,R.drawable.main_fanyi,
			R.drawable.main_zhaopin,R.drawable.main_tiaozao};
	private int[] main_img_name_bottom = {R.string.main_item_wenhua,R.string.main_item_bisai,R.string.main_item_music,
			R.string.main_item_video,R.string.main_item_down,R.string.main_item_fanyi,
			R.string.main_item_zhaopin,R.string.main_item_tiaozao};

	/**
	 * Static so the binder outlives this activity. It stays null until onServiceConnected runs,
	 * which happens asynchronously after bindService, so readers must allow for null.
	 */
	public static MusicPlayer.MyBinder myBinder = null;

	private Intent soundintent;
	private ServiceConnection sconnection;
	@Override
	protected View findView(Context context) {
		View v = View.inflate(context, R.layout.layout_main, null);
		return v;
	}

	Intent intent ;
	@Override
	protected void init() {
		img_tt.setImageResource(R.drawable.zenrizo);
		tv_tt.setText("习传");
		tv_tt.setTextColor(getResources().getColor(R.color.titleBackground));

		slideshowView = (SlideShowView) findViewById(R.id.slideshowView);
		gridview_main_top = (MyGridView) findViewById(R.id.gridview_main_top);
		tv_grid = (TextView) findViewById(R.id.tv_grid);
		gridview_main_bottom = (MyGridView) findViewById(R.id.gridview_main_bottom);

		mainAdapter_top = new MainAdapter(this, main_img_src_top, main_img_name_top,true);
		gridview_main_top.setAdapter(mainAdapter_top);

		gridview_main_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				intent = new Intent(MainActivity.this, ChoiceActivity.class);
				intent.putExtra("position",position);
				startActivity(intent);
			}
		});

		mainAdapter_bottom = new MainAdapter(this, main_img_src_bottom, main_img_name_bottom,false);
		gridview_main_bottom.setAdapter(mainAdapter_bottom);
		gridview_main_bottom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// bottom grid items follow the 8 top grid items
				intent = new Intent(MainActivity.this, ChoiceActivity.class);
				// For example, tapping the third bottom entry (position 2) sends 10 to
				// ChoiceActivity.
				intent.putExtra("position",position+8);
				startActivity(intent);
			}
		});
		initMusicPlayer();

		slideshowView.setData(new int[] {R.drawable.main1, R.drawable.main2, R.drawable.main3});
		slideshowView.setViewSizeProportion(750, 322);

		// only check for updates over wifi
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, so the null test
		// skips the update check when offline as well as on non-wifi networks.
		if(info != null&&info.getType()==ConnectivityManager.TYPE_WIFI){
			Tools.CheckUpdate(context, false);
		}
	
	}

	/**
	 * Binds only while the static binder is still null. A later instance that finds it set creates
	 * no connection, so its sconnection stays null and its onDestroy skips unbinding.
	 */
	public void initMusicPlayer() {
		if (myBinder == null) {
			sconnection = new ServiceConnection() {

				@Override
				public void onServiceConnected(ComponentName name,
						IBinder service) {
					// The cast succeeds only if MusicPlayer returns its own MyBinder from onBind,
					// which holds for a local, in-process bind.
					myBinder = (MusicPlayer.MyBinder) service;
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
					try {
						unbindService(sconnection);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			soundintent = new Intent();
			soundintent.setClass(this, MusicPlayer.class);
			bindService(soundintent, sconnection, Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	protected void onDestroy() {
		// unbindService throws IllegalArgumentException if the connection is no longer registered,
		// for example after onServiceDisconnected has already unbound it, so the call is wrapped.
		try {
			if(sconnection!=null){
				unbindService(sconnection);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

}
