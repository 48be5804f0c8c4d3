/*
 * Swaps a WebCustomButton between its highlight and normal looks as it is touched, using the given
 * ButtonParams.
 */
package com.zalnera.androidphone.ui.category;

import android.view.MotionEvent;
import android.view.View;

class ButtonTouchListener implements View.OnTouchListener {
    final WebCustomButton button;
    final ButtonParams style;

    ButtonTouchListener(WebCustomButton button, ButtonParams style) {
        this.button = button;
        this.style = style;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        // 0 is MotionEvent.ACTION_DOWN; every other action, including up, move and cancel,
        // restores the normal look.
        if (paramMotionEvent.getAction() == 0)
          this.button.setHighlightStatus(this.style);
        else
          this.button.setNormalStatus(this.style);
        // Returning false leaves the event unconsumed, so click handling still runs.
        return false;
  }
}
