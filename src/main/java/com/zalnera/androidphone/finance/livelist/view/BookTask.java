/*
 * Background job queued by LiveItemView.postBookRequest that sends a booking, or its cancellation
 * when book is false, through BookingRequest.
 */
package com.zalnera.androidphone.finance.livelist.view;

import com.zalnera.android.data.fans.BookingRequest;
import com.zalnera.android.util.LogUtils;

class BookTask implements Runnable {

    final LiveItemView view;

    final String bookId;

    final boolean book;

    BookTask(LiveItemView view, String bookId, boolean reserved) {
        this.view = view;
        this.bookId = bookId;
        this.book = reserved;
    }

    @Override
    public void run() {
        try {
            // Any exception is only logged, so the local reservation that toggleBook already wrote
            // stays as it is.
            new BookingRequest(this.view.getContext().getApplicationContext(), bookId, book).execute();
        } catch (Exception e) {
            LogUtils.error("do book error");
        }
    }

}
