/*
 * Picks a screen for a template item by testing the runtime type of its data field. A live
 * reservation goes to the live alarm activity with its vid, cid and title. A favourite is turned
 * into a ChannelInfo and passed to the video play activity in an intent. A null item, a null
 * context or any other data type starts nothing.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.FavoriteItem;
import com.zalnera.android.data.model.LiveReserveItem;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.androidphone.finance.detail.FinanceVideoPlayActivity;
import com.zalnera.androidphone.ui.live.LiveAlarmDialogActivity;

/**
 * Opens an entry of a user center list by what it wraps: a favourite plays its video, a live
 * reservation opens the live programme. Other entries open nothing.
 */
final class TemplateItemLauncher {

	/** view_from of the user center blocks. */
	private static final int VIEW_FROM = 43;

	private TemplateItemLauncher() {
	}

	static void open(TemplateItem item, Context context) {
		if (item == null || context == null) {
			return;
		}
		if (item.data instanceof LiveReserveItem) {
			LiveReserveItem reserve = (LiveReserveItem) item.data;
			LiveAlarmDialogActivity.launchFromAlarm(context, reserve.getVid(), reserve.getCid(),
					VIEW_FROM, reserve.getTitle(), "");
		} else if (item.data instanceof FavoriteItem) {
			FavoriteItem favorite = (FavoriteItem) item.data;
			// A favourite without a vid falls back to its id. For example, vid "" and id "123"
			// plays 123, and when both are empty nothing starts.
			String vid = TextUtils.isEmpty(favorite.vid) ? favorite.id : favorite.vid;
			if (TextUtils.isEmpty(vid)) {
				return;
			}
			// The channel detail is keyed by the numeric form of the chosen vid, and its title
			// comes from the favourite.
			ChannelInfo detail = new ChannelInfo(ParseUtil.parseLong(vid));
			detail.setTitle(favorite.title);
			Intent intent = new Intent(context, FinanceVideoPlayActivity.class);
			// play_type 1 and the detail extra tell the play activity what to load; view_from
			// carries the same constant that reservations pass to the live screen.
			intent.putExtra("play_type", 1);
			intent.putExtra("detail", detail);
			intent.putExtra("view_from", VIEW_FROM);
			context.startActivity(intent);
		}
	}
}
