/*
 * Contract for the view that hosts the player. It starts playback from a URL string or Uri at a
 * start position, stops and resumes, reports ready, paused and full-screen state, and carries
 * detail, vvid, ft selection, error code and the choice of player class or type.
 */
package com.zalnera.androidphone.ui.videoplayer;

import android.net.Uri;

import com.zalnera.android.data.model.VideoDetail;
import com.zalnera.player.BasePlayer;

public interface VideoPlayerView {

	boolean isPlayerReady();

	void playUrl(String playUrl, long startPos);

	void playUri(Uri playUri, long startPos);

	void stopPlayback();

	void setBoxPlay(VideoDetail boxPlay);

	VideoDetail getBoxPlay();

	void resumePlayback();
	
	DACHelper getDACHelper();

	boolean isPaused();

	void setVvid(String vvid);
	String getVvid();

	
	void setFtSelect(int ft);
	int getLastFtSelect();

	void setBoxplayError(long errorcode);

	public void setScreenMode(int screenMode);
	boolean isFullScreen();
	
	void setPlayer(Class<? extends BasePlayer> player);
	void setPlayerType(int type);
}
