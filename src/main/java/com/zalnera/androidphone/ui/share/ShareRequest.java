/*
 * Immutable value for a channel that needs web authorization, holding the authorization page URL,
 * a type code, and the wanted view width and height.
 */
package com.zalnera.androidphone.ui.share;

/**
 * 需要网页授权的分享渠道的授权请求: 授权页地址和期望的界面尺寸
 */
public class ShareRequest {

	public final String url;
	public final int type;
	public final int width;
	public final int height;

	public ShareRequest(String url, int type, int width, int height) {
		this.url = url;
		this.type = type;
		this.width = width;
		this.height = height;
	}
}
