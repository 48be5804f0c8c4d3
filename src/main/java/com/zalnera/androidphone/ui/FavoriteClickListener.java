package com.zalnera.androidphone.ui;

import android.view.View;

class FavoriteClickListener implements View.OnClickListener {

    final MyFavoriteActivity activity;
    FavoriteClickListener(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens until an action listener is set.
        if (activity.actionListener != null) {
            activity.actionListener.onAction(activity.actionView);
        }
    }

}
