/*
 * Runnable that submitBooking queues on the thread pool to send one booking or cancellation
 * request for a program, built from the mask's application context.
 */
package com.zalnera.androidphone.finance.detail.layout;

import com.zalnera.android.data.fans.BookingRequest;
import com.zalnera.android.util.LogUtils;

class BookTask implements Runnable {
    final FinancePlayerMask mask;
    final String programId;
    final boolean booked;

    BookTask(FinancePlayerMask mask, String programId, boolean booked) {
        this.mask = mask;
        this.programId = programId;
        this.booked = booked;
    }

    @Override
    public void run() {
        try {
            new BookingRequest(mask.context.getApplicationContext(), programId, booked)
                    .execute();
        } catch (Exception e) {
            LogUtils.error("do book error");
        }
    }
}
