/*
 * Set through PPKeyboardWrapper.setOnNextListener; without one, the next key just hides the
 * keyboard.
 */
package com.zalnera.keyboard;

/**
 * 键盘上的 "下一项" 键被按下: 由使用方决定移到下一个输入框还是收起键盘
 */
public interface OnKeyboardHideListener {
    void onKeyboardHidden();
}
