package com.zalnera.android.util;

import android.widget.TextView;

public class TextWidgetUtils {

    /** The widget's text with surrounding spaces removed; "" for a null widget or text. */
    public static String getText(TextView view) {
        if (view == null || view.getText() == null) {
            return "";
        }
        return view.getText().toString().trim();
    }
}
