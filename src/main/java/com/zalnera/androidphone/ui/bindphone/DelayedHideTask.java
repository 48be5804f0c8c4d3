/*
 * Runnable meant to be posted with a delay. When it runs, it hides the controller's current tip
 * whatever type it was built with, and does nothing with a null controller.
 */
package com.zalnera.androidphone.ui.bindphone;

import com.zalnera.androidphone.ui.videoplayer.layout.VideoPlayerController;

/**
 * 延时收起播放器上的提示; type 1 为播放提示, 2 为下一集推荐提示, 两者都由 setTipShown(false) 收起
 */
public class DelayedHideTask implements Runnable {

	private final VideoPlayerController controller;
	private final int type;

	public DelayedHideTask(VideoPlayerController controller, int type) {
		this.controller = controller;
		this.type = type;
	}

	@Override
	public void run() {
		if (controller != null) {
			controller.setTipShown(false);
		}
	}
}
