/*
 * Closing the favorites login tip sets MyFavoriteActivity's static tipsShown flag, shared by every
 * instance. Tapping login starts PPTVAuth login with a LoginUiListener that holds the tip layout
 * and hides it after success.
 */
package com.zalnera.androidphone.ui;

import android.os.Bundle;
import android.view.View;

import com.zalnera.androidphone.auth.PPTVAuth;

class FavoriteLoginClickListener implements LoginTipsListener{

    final MyFavoriteActivity activity;
    FavoriteLoginClickListener(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTipsClosed(View layout) {
        MyFavoriteActivity.tipsShown = true;
    }

    @Override
    public void onLoginClick(View layout) {
        PPTVAuth.login(activity, new LoginUiListener(this,layout), new Bundle[0]);
    }
}
