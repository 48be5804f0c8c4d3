/*
 * Saves the recommendation currently shown in the activity's stack view as a favorite when the
 * heart button is pressed. It asks the pager adapter for the fragment at the stack view's current
 * index and reads the RecommendInfo that fragment parsed in onCreateView. It copies those fields
 * into a new FavoriteItem, inserts it into FavoritesDatabase and then shows a toast. The
 * activity's stackView and pagerAdapter must already have been created by its initViews.
 */
package com.zalnera.androidphone.ui.usercenter.recommend;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.FavoritesDatabase;
import com.zalnera.android.data.model.FavoriteItem;
import com.zalnera.android.data.sync.FavoriteSyncHelper;
import com.zalnera.android.util.ToastUtil;

import java.util.UUID;

class FavoriteClickListener implements View.OnClickListener {

    final UserRecommendActivity activity;

    FavoriteClickListener(UserRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // getItem returns null for an index at or past the end of the list, so a click before any
        // results have loaded ends at the next check.
        Fragment fragment = activity.pagerAdapter.getItem(activity.stackView.getCurrentItem());
        if (fragment == null || !(fragment instanceof RecommendItemFragment)) {
            return;
        }

        // getInfo stays null until the fragment's onCreateView has read its arguments, so an item
        // whose view was never built is skipped.
        RecommendInfo info = ((RecommendItemFragment) fragment).getInfo();
        if (info == null) {
            return;
        }

        FavoriteItem favorite = new FavoriteItem();
        favorite.groupName = "Favorites";
        // Each click gets a new random UUID, so the record's identity does not come from info.id.
        favorite.uuid = UUID.randomUUID().toString();
        favorite.flag = "3";
        favorite.categoryType = "16";
        favorite.columnType = "16";
        // The numeric id becomes a string by concatenation, and the same value fills both id and
        // vid.
        favorite.id = info.id + "";
        favorite.title = info.title;
        favorite.vid = "" + info.id;
        favorite.videoType = info.videoType;
        favorite.mark = info.mark;
        favorite.score = info.score;
        favorite.duration = info.duration;
        favorite.catalog = info.catalog;
        if (!TextUtils.isEmpty(info.subTitle)) {
            favorite.subTitle = info.subTitle;
        }
        favorite.username = AccountPreferences.getUsername(activity.getApplicationContext());
        favorite.imageUrl = info.coverUrl;
        // The sync key is built from the username and group name assigned above, so those two
        // fields must be set before this line.
        favorite.syncKey = FavoriteSyncHelper.buildSyncKey(activity, favorite.username, favorite.groupName);
        FavoritesDatabase.getInstance(activity).insert(favorite, false);
        ToastUtil.showShortMsg(activity, "收藏成功");
    }

}
