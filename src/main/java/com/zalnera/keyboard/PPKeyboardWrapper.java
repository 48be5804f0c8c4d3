/*
 * Builds every key in code as a vertical stack of weighted rows: digits, then three letter rows
 * with shift and delete around the last, then symbols and a wide next key. Key presses edit
 * whichever EditText KeyboardHelper last set as the target, and with no target they do nothing.
 * Shift relabels only the letter keys, and each key inserts its current label, so inserted case
 * follows the toggle.
 */
package com.zalnera.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用内键盘: 数字, 字母(可切换大小写), 常用符号, 删除和 "下一项".
 * 按键内容写入当前目标输入框, 不经过系统输入法.
 */
public class PPKeyboardWrapper extends LinearLayout {

    private static final String[] ROWS = {"1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm"};
    private static final String SYMBOLS = "@._-";

    private EditText target;
    private OnKeyboardHideListener onNextListener;
    private boolean upperCase;
    /**
     * Only letter keys are collected here, so toggleCase leaves the digit keys untouched.
     */
    private final List<TextView> letterKeys = new ArrayList<TextView>();

    public PPKeyboardWrapper(Context context) {
        this(context, null);
    }

    public PPKeyboardWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.rgb(0xd2, 0xd5, 0xdb));
        buildKeys();
    }

    private void buildKeys() {
        for (int r = 0; r < ROWS.length; r++) {
            LinearLayout row = newRow();
            // Shift goes before the bottom letter row and delete after it, each 1.5 times the
            // width of a letter key.
            if (r == 3) {
                row.addView(newKey("⇧", 1.5f, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleCase();
                    }
                }));
            }
            String keys = ROWS[r];
            for (int i = 0; i < keys.length(); i++) {
                final TextView key = newKey(String.valueOf(keys.charAt(i)), 1f, null);
                key.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the label at click time rather than the captured character, so
                        // after a shift the uppercase letter is inserted.
                        input(key.getText().toString());
                    }
                });
                if (Character.isLetter(keys.charAt(i))) {
                    letterKeys.add(key);
                }
                row.addView(key);
            }
            if (r == 3) {
                row.addView(newKey("⌫", 1.5f, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete();
                    }
                }));
            }
            addView(row);
        }
        LinearLayout last = newRow();
        for (int i = 0; i < SYMBOLS.length(); i++) {
            final String symbol = String.valueOf(SYMBOLS.charAt(i));
            last.addView(newKey(symbol, 1f, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    input(symbol);
                }
            }));
        }
        last.addView(newKey("下一项", 2f, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A registered listener takes over entirely and decides between moving focus and
                // hiding; otherwise the keyboard simply hides.
                if (onNextListener != null) {
                    onNextListener.onKeyboardHidden();
                } else {
                    setVisibility(GONE);
                }
            }
        }));
        addView(last);
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        return row;
    }

    private TextView newKey(String text, float weight, OnClickListener listener) {
        TextView key = new TextView(getContext());
        key.setText(text);
        key.setGravity(Gravity.CENTER);
        key.setTextSize(18);
        key.setTextColor(Color.BLACK);
        key.setBackgroundColor(Color.WHITE);
        // Width 0 with a weight splits the row by weight: in the bottom row 1.5 + 7 + 1.5 = 10, so
        // each letter gets 1/10 of the width.
        LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight);
        int m = dp(2);
        lp.setMargins(m, m, m, m);
        key.setLayoutParams(lp);
        if (listener != null) {
            key.setOnClickListener(listener);
        }
        return key;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: at density 2.75, dp(2) is 5.5 + 0.5 = 6 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Flips the shared flag and relabels every letter key, so pressing twice restores the
     * lowercase labels.
     */
    private void toggleCase() {
        upperCase = !upperCase;
        for (TextView key : letterKeys) {
            String s = key.getText().toString();
            key.setText(upperCase ? s.toUpperCase() : s.toLowerCase());
        }
    }

    /**
     * Package-private: KeyboardHelper sets it on focus or tap, and clears it on blur only while it
     * still points at that field.
     */
    void setTarget(EditText editText) {
        target = editText;
    }

    EditText getTarget() {
        return target;
    }

    private void input(String text) {
        if (target == null || !target.isEnabled()) {
            return;
        }
        Editable editable = target.getText();
        // A field without a cursor reports -1, which is clamped to 0 so the text goes at the
        // start. Min and max handle a selection dragged backwards: start 5 and end 2 replaces
        // 2..5.
        int start = Math.max(target.getSelectionStart(), 0);
        int end = Math.max(target.getSelectionEnd(), 0);
        editable.replace(Math.min(start, end), Math.max(start, end), text);
    }

    private void delete() {
        if (target == null) {
            return;
        }
        Editable editable = target.getText();
        int start = Math.max(target.getSelectionStart(), 0);
        int end = Math.max(target.getSelectionEnd(), 0);
        // A selection is deleted whole; otherwise the one char before the cursor goes, so "abc"
        // with the cursor at 3 becomes "ab", and a cursor at 0 deletes nothing.
        if (start != end) {
            editable.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            editable.delete(start - 1, start);
        }
    }

    public void setOnNextListener(OnKeyboardHideListener listener) {
        this.onNextListener = listener;
    }

    /**
     * 释放对输入框和回调的引用, 在页面销毁时调用
     */
    public void close() {
        // Because close also hides the keyboard, a later tap or focus on an attached field has to
        // show it again, which KeyboardHelper does.
        target = null;
        onNextListener = null;
        setVisibility(GONE);
    }
}
