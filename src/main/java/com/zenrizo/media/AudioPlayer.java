/*
 * Bound service that plays one audio path at a time with MediaPlayer and reports progress to a
 * single MusicActionListener. play releases any previous player and prepares the new one
 * asynchronously; once it is prepared, playback starts and the duration is reported. While
 * playing, musicRunnable pushes the current position every HIDE_TIME milliseconds until pause or
 * stop removes it. Clients reach the instance through MyBinder.getService.
 */
package com.zenrizo.media;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

public class AudioPlayer extends Service {
	 MyBinder binder = new MyBinder();
	 private MediaPlayer mp;
	 private boolean isplay = false;
	 MusicActionListener actionListener;
	 /**
	  * Set only by the prepared callback; playsound and seekTo do nothing while it is false.
	  */
	 public boolean isPrepared = false;
	public boolean isIsplay() {
		return isplay;
	}

	public void setIsplay(boolean isplay) {
		this.isplay = isplay;
	}



	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		stop();
		super.onDestroy();
	}


	public void play(String path) {
		if (mp != null) {
			mp.stop();
			mp.release();
		}
		this.path = path;
		mp = new MediaPlayer();
		mp.reset();
		isplay = false;
		isPrepared = false;
		msec = 0;
		try {
			mp.setDataSource(path);
			mp.prepareAsync();
			// The prepared callback sets isPrepared before calling playsound, because playsound
			// ignores calls made before preparation finishes.
			mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					isPrepared = true;
					playsound();
					if (actionListener != null) {
						actionListener.Duration(mp.getDuration());
					}
				}
			});
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					// When playback ends, the listener gets the full duration as its position and
					// the player seeks back to msec, which play reset to 0, so the next start
					// begins from the top.
					pause();
					if (actionListener != null) {
						actionListener.CurrentPosition(mp.getDuration());
					}
					mp.seekTo(msec);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/***
	 * 播放音乐
	 */
	public synchronized void playsound() {
		if (isPrepared) {
			isplay = true;
			mp.start();
			// A zero delay sends the first position update at once; the runnable then reschedules
			// itself.
			musicHandler.postDelayed(musicRunnable, 0);
			if (actionListener != null) {
				actionListener.play();
			}
		}
	}

	/***
	 * 停止播放
	 */
	public synchronized void stop() {
		try {
			if (mp != null) {
				isplay = false;
				// The listener is told before the player is released; afterwards mp is null and
				// play must be called again.
				if (actionListener != null) {
					actionListener.stop();
				}
				mp.stop();
				musicHandler.removeCallbacks(musicRunnable);
				mp.release();
				mp = null;
				isPrepared = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void pause() {
		try {
			// 修改播放状态
			isplay = false;
			if (mp != null) {
				musicHandler.removeCallbacks(musicRunnable);
				mp.pause();
				if (actionListener != null) {
					actionListener.pause();
				}
	
			}
		} catch (Exception e) {
		}

	}
	
	//跳转至指定播放位置
	public void seekTo(int msec) {
		if (isPrepared) {
			mp.seekTo(msec);
			// As elsewhere in this class, actionListener is checked for null here.
			if (actionListener != null) {
				actionListener.CurrentPosition(msec);
			}
		}

	}	


	public String path = "";
	/**
	 * Start position used after completion; the seekTo parameter shadows this field, so only play
	 * changes it.
	 */
	int msec = 0;
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	public class MyBinder extends Binder {
		public AudioPlayer getService() {
			return AudioPlayer.this;
		}
	}
	
	public void setMusicActionListener(MusicActionListener actionListener) {
		this.actionListener = actionListener;
	}
	
	//更新进度条
    long HIDE_TIME = 1000;
	  /**
	   * This handler handles no messages and only schedules musicRunnable; HIDE_TIME above is the
	   * 1000 ms interval between updates.
	   */
	  Handler musicHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	        }
	    };
	    Runnable musicRunnable = new Runnable() {
	        @Override
	        public void run() {
	            // Rescheduling stops as soon as no listener is set.
	            if (actionListener != null){
	                actionListener.CurrentPosition(mp.getCurrentPosition());
	                musicHandler.postDelayed(musicRunnable, HIDE_TIME);
	            }
	        }
	    };
}
