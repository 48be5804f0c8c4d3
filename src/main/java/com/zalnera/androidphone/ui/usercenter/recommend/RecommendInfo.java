/*
 * Serializable value object for one recommended item, filled from a JSON object by parse.
 */
package com.zalnera.androidphone.ui.usercenter.recommend;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 按标签推荐的一部内容. typeId 属于 RecommendItemFragment.imageTypeIds 时用竖版封面 coverUrl, 否则用横图 imageUrl.
 */
public class RecommendInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public long id;
	public int typeId;
	public String title;
	public String subTitle;
	public String coverUrl;
	public String imageUrl;
	public String videoType;
	public String mark;
	public String score;
	public String duration;
	public String catalog;

	/**
	 * Returns null only for a null object. Missing keys never fail: optLong and optInt give 0 and
	 * optString gives an empty string, so the string fields are empty rather than null.
	 */
	static RecommendInfo parse(JSONObject json) {
		if (json == null) {
			return null;
		}
		RecommendInfo info = new RecommendInfo();
		info.id = json.optLong("id");
		info.typeId = json.optInt("typeId");
		info.title = json.optString("title");
		info.subTitle = json.optString("subTitle");
		info.coverUrl = json.optString("coverUrl");
		info.imageUrl = json.optString("imageUrl");
		info.videoType = json.optString("videoType");
		info.mark = json.optString("mark");
		info.score = json.optString("score");
		info.duration = json.optString("duration");
		info.catalog = json.optString("catalog");
		return info;
	}
}
