package com.zalnera.androidphone.finance.usercenter.follow;

import android.view.View;

import com.zalnera.android.data.follow.model.bean.Producer;
import com.zalnera.androidphone.finance.data.follow.FollowManager;

import java.util.List;

/**
 * First load of the follow list: hides the spinner and shows the list; later resumes show it again.
 */
class FollowLoadCallback implements FollowManager.LoadListener {

    final MyFollowActivity activity;

    FollowLoadCallback(MyFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFollowListLoaded(List<Producer> producers) {
        activity.loadingView.setVisibility(View.GONE);
        activity.needsReload = true;
        activity.showFollowList(producers);
    }
}
