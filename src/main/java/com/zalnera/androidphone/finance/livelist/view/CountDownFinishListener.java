/*
 * Count-down callbacks for a card whose program has not started; ticks are ignored, and the finish
 * event may rebind the card so it can switch to its live display.
 */
package com.zalnera.androidphone.finance.livelist.view;

import com.zalnera.androidphone.finance.livelist.model.LiveItem;

class CountDownFinishListener implements com.zalnera.androidphone.finance.detail.layout.CountDownListener {

    final LiveItemView view;

    final LiveItem item;

    CountDownFinishListener(LiveItemView view, LiveItem item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public void onFinish() {
        //finish count down, need refresh this view
        if (this.item.type == 1) {
            this.view.bindData(this.item);
        }
    }

    @Override
    public void onTick(long l) {

    }
}
