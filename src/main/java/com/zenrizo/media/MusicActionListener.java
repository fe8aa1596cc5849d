/*
 * Callback interface that the player services use to push position, duration, play, pause, stop
 * and current-track info.
 */
package com.zenrizo.media;

import com.zenrizo.entity.MusicEntity;

public interface MusicActionListener {
	// 播放进度
	public void CurrentPosition(int position);

	// 音频总长度
	public void Duration(int duration);

	//音频播放
	public void play();
	
	//暂停
	public void pause();

	//停止
	public void stop();
	
	public void musicInfo(MusicEntity info);
}
