/*
 * Click handler for the book button of a program that has not started; it passes the bound item to
 * LiveItemView.toggleBook.
 */
package com.zalnera.androidphone.finance.livelist.view;

import android.view.View;

import com.zalnera.androidphone.finance.livelist.model.LiveItem;

class BookClickListener implements View.OnClickListener {

    final LiveItemView view;

    final LiveItem item;

    BookClickListener(LiveItemView view, LiveItem item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        this.view.toggleBook(item);

    }

}
