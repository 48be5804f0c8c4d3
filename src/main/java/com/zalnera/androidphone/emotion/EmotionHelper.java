/*
 * Delegates to EmotionUtil.parseSpannable, so comment rows get their nickname coloured and the
 * tokens in the content replaced through a single entry point.
 */
package com.zalnera.androidphone.emotion;

import android.content.Context;

/**
 * Text of a comment row with its emotions shown.
 */
public final class EmotionHelper {

    private EmotionHelper() {
    }

    /**
     * See {@link EmotionUtil#parseSpannable(Context, String, int, int)}.
     */
    public static CharSequence getEmotionText(Context context, String text, int contentStart, int nickStart) {
        return EmotionUtil.parseSpannable(context, text, contentStart, nickStart);
    }
}
