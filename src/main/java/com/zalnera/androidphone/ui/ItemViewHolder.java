/*
 * Plain holder of the view references for one row, with no behaviour of its own; fields start null
 * and are assigned and read directly from the same package.
 */
package com.zalnera.androidphone.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnera.androidphone.layout.CountDownTimerView;

import zalnera.fresco.AsyncImageView;

/**
 * Views of one favorite row, shared by favorite and live-reservation items.
 */
class ItemViewHolder {
    AsyncImageView icon;
    TextView title;
    CheckBox checkBox;
    TextView descText;
    TextView totalText;
    TextView actView;
    ImageView hintImage;
    View liveInfo;
    TextView startTimeText;
    CountDownTimerView countDownView;
}
