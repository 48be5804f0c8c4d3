/*
 * Given to KeyboardHelper.attach, and its result is returned from the field's own touch listener.
 */
package com.zalnera.keyboard;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸接入键盘的输入框时回调, 返回 true 表示事件已被消费
 */
public interface OnKeyboardTouchListener {
    boolean onTouch(View v, MotionEvent event);
}
