package com.zalnera.androidphone.layout;

import android.content.Intent;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.androidphone.ui.login.LoginActivity;
import com.zalnera.androidphone.ui.usercenter.vip.VipActivity;

/**
 * Purchase steps shared by the buy buttons of the player: a logged-out user logs in first, a
 * logged-in user opens the VIP page. The request codes tell onActivityResult which refresh to do
 * afterwards (11/12 refresh with reason 3, 21/22 with reason 22).
 */
final class BuyHelper {

    private BuyHelper() {
    }

    static void buy(VideoPlayerFragment fragment, boolean trialRefresh) {
        if (!fragment.isAdded() || fragment.activity == null) {
            return;
        }
        if (fragment.controller != null) {
            fragment.controller.setTipShown(false);
        }
        if (!AccountPreferences.getLogin(fragment.appContext)) {
            Intent intent = new Intent(fragment.activity, LoginActivity.class);
            fragment.startActivityForResult(intent, trialRefresh ? 21 : 11);
        } else {
            Intent intent = new Intent(fragment.activity, VipActivity.class);
            fragment.startActivityForResult(intent, trialRefresh ? 22 : 12);
        }
    }
}
