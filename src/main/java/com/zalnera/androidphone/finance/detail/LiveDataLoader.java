/*
 * Background task that fetches a live content detail for the owner's contentId, turned into a
 * string, and reports back by message. On success it sends what 1 carrying the ContentDetail; when
 * the request returns null or throws, it sends an empty what 2. The early return keeps the failure
 * message from following a success.
 */
package com.zalnera.androidphone.finance.detail;

import android.os.Message;

import com.zalnera.android.data.RequestFactory;
import com.zalnera.android.data.finance.live.model.ContentDetail;
import com.zalnera.android.util.LogUtils;

class LiveDataLoader implements Runnable {
    final FinanceLiveDetailFragment owner;

    LiveDataLoader(FinanceLiveDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            ContentDetail contentList = RequestFactory.create(owner.context, "" + owner.contentId);
            if (contentList != null) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = contentList;
                owner.liveBannerListener.sendMessage(msg);
                return;
            }
        } catch (Exception e) {
            LogUtils.error("finance live detail load data error");
        }
        owner.liveBannerListener.sendEmptyMessage(2);
    }
}
