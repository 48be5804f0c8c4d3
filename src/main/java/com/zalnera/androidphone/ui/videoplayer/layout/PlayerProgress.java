/*
 * Indeterminate ProgressBar. Each constructor sets indeterminate after super, so spinner mode
 * holds whatever the inflated attributes say.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The app's loading spinner, used by the player, web pages and pull-to-refresh headers.
 */
public class PlayerProgress extends ProgressBar {

    public PlayerProgress(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public PlayerProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public PlayerProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setIndeterminate(true);
    }
}
