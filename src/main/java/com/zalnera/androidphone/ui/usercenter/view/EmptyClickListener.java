/*
 * Click handler with an empty body; it makes the tag group clickable so taps on it are consumed.
 */
package com.zalnera.androidphone.ui.usercenter.view;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

    final FloatTagGroup group;

    EmptyClickListener(FloatTagGroup tagGroup) {
        this.group = tagGroup;
    }

    @Override
    public void onClick(View v) {
        // 仅消费点击事件，不做处理
    }
}
