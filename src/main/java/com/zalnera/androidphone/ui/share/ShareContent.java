/*
 * Serializable together with the ShareData that holds it.
 */
package com.zalnera.androidphone.ui.share;

import java.io.Serializable;

/**
 * 被分享内容本身: 标题, 描述, 视频 id, 是否来自直播节目
 */
public class ShareContent implements Serializable {

	/**
	 * Fixed version id for serialized instances.
	 */
	private static final long serialVersionUID = 1L;

	public String title;
	public String description;
	public long vid;
	public boolean fromProgram;
}
