/*
 * Returning true from onLongClick marks each long press as handled, so the view's own long-press
 * handling does not run.
 */
package com.zalnera.androidphone.finance.a;

import android.view.View;

class AnchorLongClickListener implements View.OnLongClickListener {
    final AnchorListFragment anchorFragment;

    AnchorLongClickListener(AnchorListFragment main) {
        anchorFragment = main;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
