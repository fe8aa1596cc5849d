/*
 * Bound service that plays a playlist of MusicEntity items loaded from SqlOperate at creation,
 * with index selecting the current track. play prefixes each stored path with
 * UrlConstant.uplodfile, prepares it asynchronously and starts when ready; on completion
 * Tools.getPlayModel decides whether to advance or restart. stopOrPlay, moveToNext, moveToPrevious
 * and moveToNextByUrl change index or toggle state, and each ends in play or playsound. A single
 * MusicActionListener receives track info, duration, play state and position updates every
 * HIDE_TIME milliseconds, and setMusicActionListener replays the current state to a newly attached
 * listener.
 */
package com.zenrizo.media;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.zenrizo.activity.ApplicationUtil;
import com.zenrizo.entity.MusicEntity;
import com.zenrizo.sqlite.SqlOperate;
import com.zenrizo.tools.Tools;
import com.zenrizo.tools.UrlConstant;

import java.io.File;
import java.util.ArrayList;

public class MusicPlayer extends Service {
	 MyBinder binder = new MyBinder();
	 private MediaPlayer mp;
	 MusicActionListener actionListener;
	 public boolean isPrepared = false;
	 private ArrayList<MusicEntity> musicInfos;
	/**
	 * 缓存文件目录
	 * 
	 */
	String cachePath = Environment.getExternalStorageDirectory().getPath()+"/zenrizo";
	@Override
	public void onCreate() {
		super.onCreate();
		refreshPlayList();
	}

	@Override
	public void onDestroy() {
		stop();
		super.onDestroy();
	}

	

	/**
	 * 创建新的文件目录
	 * 
	 * @param filePath
	 *            存储文件路径
	 * **/
	public void makeDirs(String filePath) {
		File folder = new File(filePath);
		// mkdir creates only the last path element and its result is ignored, so the parent
		// directory must already exist.
		if (!folder.exists() && !folder.isDirectory()) {
			folder.mkdir();
		}
	}

	public void play(String path) {
		if (mp != null) {
			mp.stop();
			mp.release();
		}
		musicHandler.removeCallbacks(musicRunnable);
		if (actionListener!=null) {
			// The listener hears about the new track before preparation starts, so musicInfos must
			// be set and index valid whenever a listener is attached.
			actionListener.musicInfo(musicInfos.get(index));
			actionListener.CurrentPosition(0);
			actionListener.play();
		}
		this.path = path;
		mp = new MediaPlayer();
		mp.reset();
		isPrepared = false;
		isPlay = true;
		msec = 0;
		try {
			// Stored paths are relative; the full address is UrlConstant.uplodfile followed by
			// path.
			String s=UrlConstant.uplodfile+path;		
			mp.setDataSource(s);	
			mp.prepareAsync();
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
					String strPlayModel = Tools.getPlayModel();
					// Mode "1" reports the full duration as the final position and moves on,
					// wrapping from the last track to the first; any mode other than "1" or "2"
					// leaves the finished track where it is.
					if (strPlayModel.equals("1")) { //顺序播放
						if (actionListener != null) {
							actionListener.CurrentPosition(mp.getDuration());
						}
						isPlay = false;
						mp.stop();
						moveToNext();
					}else if(strPlayModel.equals("2")){ //循环单首
						// Mode "2" replays the track: isPlay is still true at completion, so the
						// first stopOrPlay pauses and clears it, and the second calls playsound
						// from position 0.
						seekTo(0);
						stopOrPlay();
						stopOrPlay();					
					}				
		
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public synchronized void playsound() {
		try {
			if(isPrepared){
				mp.start();
				isPlay = true;
				if (actionListener != null) {
					// The progress runnable is only posted when a listener exists, and an
					// IllegalStateException from start is swallowed.
					musicHandler.postDelayed(musicRunnable, 0);
					actionListener.play();
				}
		}
		}catch (IllegalStateException e) {		
		}
	}

	/***
	 * 停止播放
	 */
	public synchronized void stop() {
		try {			
			// Callbacks are removed before the null check, so progress updates stop even when no
			// player exists.
			musicHandler.removeCallbacks(musicRunnable);
			if (mp != null) {
				if (actionListener != null) {
					actionListener.stop();
				}
				isPlay = false;
				mp.stop();		
				mp.release();
				mp = null;
				isPrepared = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void stopOrPlay(){
		 // When the player is prepared, a playing track is paused and a paused one is resumed;
		 // otherwise, if the list is non-empty, the current track is loaded again with play,
		 // including while an earlier one is still preparing.
		 if (musicInfos!=null&&musicInfos.size()>0&&index != -1 &&isPrepared) {
			 if (isPlay) {
					isPlay = false;
					pause();
				}else if (isPrepared) {
					playsound();
				}else {
					play(musicInfos.get(index).getM_url());
				}				 
		 }else if (musicInfos!=null&&musicInfos.size()>0&&index != -1) {
			 	play(musicInfos.get(index).getM_url());
		}
	}

	/**
	 * pause leaves isPlay unchanged; stopOrPlay clears it itself before calling pause.
	 */
	public void pause() {
		try {
			musicHandler.removeCallbacks(musicRunnable);
			if (mp != null) {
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
			if (actionListener != null) {
				actionListener.CurrentPosition(msec);
			}
		}

	}	

	public boolean isPlay = false;
	public String path = "";
	int msec = 0;
	/**
	 * Position of the current track in musicInfos, starting at 0.
	 */
	int index = 0;

	/**
	 * 
	 * 设置播放列表
	 */
	 public void setPlayList(ArrayList<MusicEntity> musicInfos) {
		this.musicInfos = musicInfos;
	}
	/**
	 * 
	 * 跳转至下一曲
	 * */	
	public void moveToNext(){
		if (musicInfos != null && musicInfos.size() > 0) {
			index++;
			// With 3 tracks, index 2 becomes 3 and wraps to 0.
			if (index >= musicInfos.size()) {
				index = 0;
			}
			play(musicInfos.get(index).getM_url());
		}
	}
	
	/**
	 * 
	 * 跳转至上一曲
	 * */
	public void moveToPrevious(){
	
		// Needs at least two tracks; from index 0 it wraps to size - 1, for example 2 when there
		// are three tracks.
		if (musicInfos != null && musicInfos.size() > 1) {
			index--;
			if (index == -1) {
				index = musicInfos.size() - 1;
			}
			play(musicInfos.get(index).getM_url());
		}
	}
	
	
	public void moveToNextByUrl(String url){
		if (musicInfos != null && musicInfos.size() > 0) {
			for (int i = 0; i < musicInfos.size(); i++) {
				// url must not be null; the first entry with an equal URL is used, and if nothing
				// matches the call does nothing.
				if (url.equals(musicInfos.get(i).getM_url())) {
					if (mp == null) {
						index = i;
						play(url);
					} else {
						if (index == i) {
							// If the same track is already loaded, it is only resumed when it is
							// not playing, and it is not reloaded.
							if (!mp.isPlaying()) {
								playsound();
							}
						}else {
							index = i;
							play(url);
						}
					}
					break;
				}
			}
		}
	}
	
	
	public void downlodMusic(String url,String fileName){
		makeDirs(cachePath);
		String path = cachePath+"/"+fileName+".mp3";
		File file = new File(path);
		// The file is saved as cachePath/fileName.mp3 and is downloaded only if that file does not
		// exist yet.
		if (!file.exists()) {
			ApplicationUtil.downloadMusic(url, path);
		}
		
	}
	
	public void addUrlToPlayList(String url,String filename,boolean isplay){
		boolean saveMusicInfo = new SqlOperate(this).saveMusicInfo(url,filename);
		if (musicInfos==null) {
			musicInfos = new SqlOperate(this).getMusicInfo();
		}
    	// The entity is appended to the in-memory list only when saveMusicInfo reports success.
    	if (saveMusicInfo) {
        	MusicEntity musicEntity = new MusicEntity();
        	musicEntity.setM_url(url);
        	musicEntity.setM_name(filename);
			musicInfos.add(musicEntity);			
		}
    	if (isplay) {
    		// When isplay is set, moveToNextByUrl switches to the entry for this URL, or resumes
    		// it if it is already current.
    		moveToNextByUrl(url);
		}	
	}
	

	public void refreshPlayList(){
		musicInfos = new SqlOperate(this).getMusicInfo();
	}
	
	
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	public class MyBinder extends Binder {
		public MusicPlayer getService() {
			return MusicPlayer.this;
		}
	}
	
	public void setMusicActionListener(MusicActionListener actionListener) {
		this.actionListener = actionListener;
		if (mp != null) {
			try {
				// Replays duration, position and play state to the new listener; exceptions from a
				// player in the wrong state are ignored.
				actionListener.Duration(mp.getDuration());
				actionListener.CurrentPosition(mp.getCurrentPosition());
				if (mp.isPlaying()) {
					actionListener.play();
				}
			} catch (Exception e) {
			}
		}
		// The listener must not be null, since track info is sent to it whenever the list is
		// non-empty.
		if (musicInfos!=null&&musicInfos.size()>0&&index != -1) {
			actionListener.musicInfo(musicInfos.get(index));
		}
	}
	
	//更新进度条
    long HIDE_TIME = 1000;
	  Handler musicHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	        }
	    };
	    Runnable musicRunnable = new Runnable() {
	        @Override
	        public void run() {
	            // Rescheduling stops once the listener is cleared or stop has released the player.
	            if (actionListener != null&&mp!=null){
	                actionListener.CurrentPosition(mp.getCurrentPosition());
	                musicHandler.postDelayed(musicRunnable, HIDE_TIME);
	            }
	        }
	    };
}
