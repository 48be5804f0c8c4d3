/*
 * Plain holder for the integer parameters carried in a share page's file name, read back through
 * getters, with only vid settable.
 */
package com.zalnera.androidphone.ui.share;

/**
 * 分享页文件名中编码的参数
 */
public class ShareParams {

	private int vid;
	private int extraId;
	private int shortCode;
	private int flag;

	public int getVid() {
		return vid;
	}

	public void setVid(int vid) {
		this.vid = vid;
	}

	public int getExtraId() {
		return extraId;
	}

	public int getShortCode() {
		return shortCode;
	}

	public int getFlag() {
		return flag;
	}
}
