/*
 * Handles toolbar menu taps for the web activity. The share item, ID 4096 as added by WebActivity,
 * opens the share dialog and sends an analytics event.
 */
package com.zalnera.androidphone.finance.web;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.zalnera.android.util.umeng.UmengManager;

class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {

    final WebActivity activity;

    MenuItemClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case 4096:// 分享菜单项
                activity.showShareDialog();
                UmengManager.sendUmengFromPlayNewsShareClick(activity);
                break;
        }
        // Reports every item as handled, including unmatched IDs.
        return true;
    }

}
