/*
 * Public entry point that delegates to the helper package's queryLocalFavorites. Callers get only
 * local favorites, with no reservations, capped at limit.
 */
package com.zalnera.androidphone.ui.usercenter.data;

import android.content.Context;

import com.zalnera.androidphone.ui.usercenter.template.TemplateItem;

import java.util.List;

/**
 * 用户中心 "收藏" 块在有未同步数据时直接显示本地收藏
 */
public final class FavoriteProvider {

	private FavoriteProvider() {
	}

	public static List<TemplateItem> getLocalFavorites(Context context, int limit) {
		return com.zalnera.androidphone.ui.usercenter.helper.FavoriteProvider.queryLocalFavorites(context, limit);
	}
}
