/*
 * Handles toolbar menu clicks for ExampleActivity: the share item shows a short "share" toast, and
 * every click, whether matched or not, returns true as handled.
 */
package com.zalnera.androidphone.finance.base;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.ppfinance.androidphone.R;

class ExampleMenuItemListener implements Toolbar.OnMenuItemClickListener {
    final ExampleActivity activity;
    ExampleMenuItemListener(ExampleActivity  main) {
        activity = main;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_share:
                Toast.makeText(activity, "分享", Toast.LENGTH_SHORT).show();
                return true;
            default:
                break;
        }
        return true;
    }
}
