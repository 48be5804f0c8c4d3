/*
 * Sends click analytics for favorite-list items: both public methods differ only in the event name
 * and pass everything to one private helper, which builds the parameter map and makes the call.
 */
package com.zalnera.androidphone.ui.usercenter.helper;

import android.content.Context;

import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.androidphone.ui.usercenter.template.TemplateItem;

import java.util.HashMap;

/**
 * 收藏列表点击统计; from 为点击来源位置
 */
public final class FavoriteStatistics {

	private FavoriteStatistics() {
	}

	public static void recordClick(TemplateItem item, Context context, int from) {
		record(context, "favorite_click", item, from);
	}

	public static void recordLiveClick(TemplateItem item, Context context, int from) {
		record(context, "favorite_live_click", item, from);
	}

	private static void record(Context context, String event, TemplateItem item, int from) {
		// A null context or item drops the event silently instead of throwing.
		if (context == null || item == null) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		// A missing id is sent as an empty string, so the map never holds null.
		params.put("id", item.id == null ? "" : item.id);
		params.put("from", String.valueOf(from));
		AccountUtils.recordUmengEvent(context, event, params);
	}
}
