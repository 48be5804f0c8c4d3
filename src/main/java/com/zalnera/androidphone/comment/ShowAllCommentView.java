/*
 * A LinearLayout subclass whose only constructor is protected and takes no arguments.
 */
package com.zalnera.androidphone.comment;

import android.widget.LinearLayout;

public class ShowAllCommentView extends LinearLayout {

    protected ShowAllCommentView() {
        super(null);
    }

}
