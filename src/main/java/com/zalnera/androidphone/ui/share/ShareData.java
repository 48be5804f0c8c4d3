/*
 * Carries what one share posts and resolves the text and title that each channel reads: getContent
 * prefers the share text over getSummary, which prefers the content title over the plain title.
 * Instances come either from a type with url and title, or from web JSON. copy gives the edit
 * screen its own object to change.
 */
package com.zalnera.androidphone.ui.share;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 一次分享的数据. type: 0 纯文字, 1 文字加链接, 2 链接, 3 图片, 4 视频, 5 富媒体.
 */
public class ShareData implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private int type;
	private String url;
	private String title;
	private String shareText;
	private String imageUrl;
	private ShareContent shareContent;

	public ShareData(int type) {
		this.type = type;
	}

	public ShareData(int type, String url, String title) {
		this.type = type;
		this.url = url;
		this.title = title;
	}

	/**
	 * 网页传来的 JSON: title, desc(或 description/content), url(或 link), imgUrl(或 image/imageUrl),
	 * shareText(或 text), type(默认 2 链接). 解析失败时得到一个空的链接分享.
	 */
	public ShareData(String json) {
		// Link type is the default, even for empty or unparsable input.
		this.type = 2;
		if (TextUtils.isEmpty(json)) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(json);
			// Only new JSONObject can throw here; the opt calls fall back to defaults, so a
			// missing type stays 2 and a missing vid becomes 0.
			type = obj.optInt("type", 2);
			title = first(obj, "title");
			url = first(obj, "url", "link");
			imageUrl = first(obj, "imgUrl", "image", "imageUrl");
			shareText = first(obj, "shareText", "text");
			ShareContent content = new ShareContent();
			// The content title is the same parsed title, so getSummary returns it either way.
			content.title = title;
			content.description = first(obj, "desc", "description", "content");
			content.vid = obj.optLong("vid", 0);
			shareContent = content;
		} catch (Exception e) {
			// keeps the empty link share
		}
	}

	private static String first(JSONObject obj, String... keys) {
		for (String key : keys) {
			// An empty value counts as missing; null is returned only when every key is empty or
			// absent. For example, {"link":"u"} gives url "u".
			String value = obj.optString(key, "");
			if (!TextUtils.isEmpty(value)) {
				return value;
			}
		}
		return null;
	}

	/**
	 * 可单独修改的副本(编辑页改的分享语不留在原数据里)
	 */
	public ShareData copy() {
		try {
			// Object.clone is shallow: strings are replaced on set, but shareContent is the same
			// object in both copies.
			return (ShareData) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getShareText() {
		return shareText;
	}

	public void setShareText(String shareText) {
		this.shareText = shareText;
	}

	public ShareContent getShareContent() {
		return shareContent;
	}

	public void setShareContent(ShareContent shareContent) {
		this.shareContent = shareContent;
	}

	/**
	 * 标题: 内容标题优先
	 */
	public String getSummary() {
		if (shareContent != null && !TextUtils.isEmpty(shareContent.title)) {
			return shareContent.title;
		}
		return title;
	}

	public String getDescription() {
		return shareContent == null ? null : shareContent.description;
	}

	/**
	 * 分享正文: 分享语优先, 没有时用标题
	 */
	public String getContent() {
		return TextUtils.isEmpty(shareText) ? getSummary() : shareText;
	}

	/**
	 * 选用第一张非空的图片作为分享图并返回它
	 */
	public String pickImageUrl(String first, String second) {
		// Stores the choice as a side effect. ("", "b") picks "b", and when both are empty, second
		// is returned as given.
		imageUrl = !TextUtils.isEmpty(first) ? first : second;
		return imageUrl;
	}
}
