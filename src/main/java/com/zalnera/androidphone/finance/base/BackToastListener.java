/*
 * Click listener that ExampleActivity puts on its toolbar navigation button; a tap only shows a
 * short "back" toast and does not navigate.
 */
package com.zalnera.androidphone.finance.base;

import android.view.View;
import android.widget.Toast;

class BackToastListener implements View.OnClickListener {
    final ExampleActivity activity;
    BackToastListener(ExampleActivity main) {
        activity = main;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(activity, "返回", Toast.LENGTH_SHORT).show();
    }
}
