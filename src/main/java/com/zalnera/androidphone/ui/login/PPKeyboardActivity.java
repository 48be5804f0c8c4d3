/*
 * Base activity that wires a set of EditTexts to a custom keyboard held in a PPKeyboardWrapper.
 * Subclasses call setupKeyboard after their layout is set and supply getScrollOffset for the
 * scroll logic. hideKeyboard closes the system keyboard and the custom one, and onBackPressed uses
 * its return value so the first back press only dismisses a keyboard. onPause clears focus and
 * hides the wrapper, and onDestroy closes it.
 */
package com.zalnera.androidphone.ui.login;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.LogUtils;
import com.zalnera.keyboard.KeyboardHelper;
import com.zalnera.keyboard.PPKeyboardWrapper;

/**
 * 公共键盘Activity
 */

public abstract class PPKeyboardActivity extends BaseActivity {

    /**
     * 包裹键盘的布局
     */
    protected PPKeyboardWrapper keyboardWrapper;

    /**
     * 布局滚动的逻辑
     */
    ScrollHandler keyboardListener;

    /**
     * 添加键盘的EditText
     */
    EditText[] editTexts;

    /**
     * 当前获取焦点的EditText position为-1为键盘未弹出
     */
    int focusedIndex = -1;

    /**
     * 获取理想的偏差值<br/>
     * 即输入框与键盘的距离<br/>
     * 0代表输入框紧贴着键盘<br/>
     * 正值代表间距<br/>
     * 负值代表输入款被键盘覆盖<br/>
     * 
     * @return 偏差
     */
    protected abstract int getScrollOffset();

    /**
     * 设置键盘功能 初始化滚动
     */
    protected void setupKeyboard(int keyboardWrapperId, int scrollViewId, EditText... editTexts) {
        keyboardWrapper = (PPKeyboardWrapper) findViewById(keyboardWrapperId);
        this.editTexts = editTexts;
        // With no fields given, no listener is attached and the next-key listener is never set.
        if (this.editTexts != null && this.editTexts.length != 0) {
            // One KeyboardTouchListener, bound to the scroll view, is shared by every field.
            KeyboardTouchListener keyboardListener = new KeyboardTouchListener(this, scrollViewId);

            for (EditText editText : this.editTexts) {
                KeyboardHelper.attach(this, keyboardWrapper, editText, keyboardListener);
            }
            keyboardWrapper.setOnNextListener(new KeyboardHideListener(this));
        }
    }

    /**
     * 隐藏键盘
     */
    protected boolean hideKeyboard() {

        boolean result = false;
        // A finishing activity reports false, so a back press then proceeds normally.
        if (isFinishing()) { // 判断activity是否正在结束
            return result;
        }

        if (getCurrentFocus() != null) { // 获取焦点隐藏键盘
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // The result records whether the system IME was hidden; it becomes true as well if
                // the custom wrapper is hidden below.
                result = inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }

        if (keyboardWrapper != null && keyboardWrapper.getVisibility() == View.VISIBLE) { // 隐藏布局
            keyboardWrapper.setVisibility(View.GONE);
            result = true;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        if (!hideKeyboard()) {
            // Leaves the screen only when neither keyboard was open.
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // keyboardWrapper is null if setupKeyboard never ran; the resulting exception is
            // caught and logged.
            keyboardWrapper.close();
        } catch (Exception e){
            LogUtils.error("jdoe keyboard close error:" + e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing focus and hiding the wrapper means the keyboard is closed when the screen comes
        // back.
        if (editTexts != null) {
            for (EditText et : editTexts) {
                if (et != null && et.hasFocus()) {
                    et.clearFocus();
                }
            }
            if (keyboardWrapper != null) {
                keyboardWrapper.setVisibility(View.GONE);
            }

        }
    }
}
