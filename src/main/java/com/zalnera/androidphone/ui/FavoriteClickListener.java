package com.zalnera.androidphone.ui;

import android.view.View;

class FavoriteClickListener implements View.OnClickListener {

    final MyFavoriteActivity activity;
    FavoriteClickListener(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The empty view's login button goes to the tip handler, which hides the button once
        // logged in. Nothing happens until the handler is set.
        if (activity.footerHelper != null) {
            activity.footerHelper.onLoginClick(v);
        }
    }

}
