/*
 * An empty LinearLayout subclass with a single protected no-argument constructor.
 */
package com.zalnera.androidphone.comment;

import android.widget.LinearLayout;

public class DramaEmptyCommentView extends LinearLayout {
    
    protected DramaEmptyCommentView() {
        super(null);
    }
}
