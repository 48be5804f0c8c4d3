/*
 * Forwards a click to the close listener of its DramaAllReplysView, and does nothing when none is
 * set.
 */
package com.zalnera.androidphone.comment;

import android.view.View;

class ReplysClickListener implements View.OnClickListener {
    final DramaAllReplysView replysView;
    
    ReplysClickListener(DramaAllReplysView replysView) {
        this.replysView = replysView;
    }

    @Override
    public void onClick(View v) {
        if (replysView.closeListener != null) {
            replysView.closeListener.onClose();
        }
    }
}
