/*
 * Reads the local reservation and favorite stores and wraps each row in a TemplateItem. The type
 * is set to TYPE_RESERVE or TYPE_FAVORITE, so callers can tell the items apart and cast data back
 * to the right class. queryFavorites combines both kinds, and queryLocalFavorites returns
 * favorites alone.
 */
package com.zalnera.androidphone.ui.usercenter.helper;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.FavoritesDatabase;
import com.zalnera.android.data.database.LiveReserveDao;
import com.zalnera.android.data.model.FavoriteItem;
import com.zalnera.android.data.model.LiveReserveItem;
import com.zalnera.androidphone.ui.usercenter.template.TemplateItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 从本地数据库读取收藏和直播预约, 包装成 TemplateItem(data 为原始对象)
 */
public final class FavoriteProvider {

	/** TemplateItem.type: 收藏 */
	public static final int TYPE_FAVORITE = 3;
	/** TemplateItem.type: 预约 */
	public static final int TYPE_RESERVE = 4;

	private FavoriteProvider() {
	}

	/**
	 * 直播预约(数据库按更新时间从新到旧)在前, 收藏(数据库中从新到旧)在后, 最多 limit 条
	 */
	public static List<TemplateItem> queryFavorites(Context context, int limit) {
		List<TemplateItem> result = new ArrayList<TemplateItem>();
		// A null context or a non-positive limit returns an empty, mutable list instead of null.
		if (context == null || limit <= 0) {
			return result;
		}
		ArrayList<LiveReserveItem> reserves = new LiveReserveDao(context).getAllReserves();
		// Every reservation is added without a limit check, and the cut happens at the end.
		for (LiveReserveItem reserve : reserves) {
			TemplateItem item = new TemplateItem();
			item.type = TYPE_RESERVE;
			item.id = reserve.getVid();
			item.name = reserve.getTitle();
			item.icon = reserve.getImageUrl();
			item.updateTime = reserve.getUpdateTime();
			item.data = reserve;
			result.add(item);
		}
		// Favorites are requested with the full limit, so the combined list can exceed it before
		// trimming. Three reservations with limit 5 give 3 + 5 = 8 items, and only the first 5 are
		// kept.
		result.addAll(queryLocalFavorites(context, limit));
		// The sublist is copied, so the returned list is not backed by the longer one.
		return result.size() > limit ? new ArrayList<TemplateItem>(result.subList(0, limit)) : result;
	}

	/**
	 * 当前账号(未登录时为空用户名)的收藏, 不含待删除的, 最多 limit 条
	 */
	public static List<TemplateItem> queryLocalFavorites(Context context, int limit) {
		List<TemplateItem> result = new ArrayList<TemplateItem>();
		if (context == null || limit <= 0) {
			return result;
		}
		String username = AccountPreferences.getLogin(context) ? AccountPreferences.getUsername(context) : "";
		ArrayList<FavoriteItem> favorites = FavoritesDatabase.getInstance(context).getFavorites(username);
		// A null result from the database is treated as having no favorites.
		if (favorites == null) {
			return result;
		}
		for (FavoriteItem favorite : favorites) {
			if (result.size() >= limit) {
				break;
			}
			TemplateItem item = new TemplateItem();
			item.type = TYPE_FAVORITE;
			// When vid is empty, the favorite's own id is used instead.
			item.id = TextUtils.isEmpty(favorite.vid) ? favorite.id : favorite.vid;
			item.name = favorite.title;
			item.icon = favorite.imageUrl;
			item.data = favorite;
			result.add(item);
		}
		return result;
	}
}
