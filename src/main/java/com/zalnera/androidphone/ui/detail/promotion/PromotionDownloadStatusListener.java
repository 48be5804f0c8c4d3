/*
 * Download callback that PromotionDownloadClickListener passes for game downloads. It keeps a weak
 * reference to the PromotionImageTextView and rebinds it from its promotion on each state change.
 * When a task is added, it also opens CategoryWebActivity.
 */
package com.zalnera.androidphone.ui.detail.promotion;

import android.content.Intent;

import com.zalnera.android.data.model.ChannelType;
import com.zalnera.android.download.extend.IDownloadListener;
import com.zalnera.androidphone.ui.category.CategoryWebActivity;

import java.lang.ref.WeakReference;

class PromotionDownloadStatusListener extends IDownloadListener.SimpleOnDownloadListener
{
    /**
     * Weak so a running download does not keep the view alive; once the view is collected, every
     * callback becomes a no-op.
     */
    private WeakReference<PromotionImageTextView> viewRef = null;

    public PromotionDownloadStatusListener(PromotionImageTextView view)
    {
        viewRef = new WeakReference<PromotionImageTextView>(view);
    }

    @Override
    public void onDelete(int id)
    {
        if (viewRef != null && viewRef.get() != null)
        {
            viewRef.get().refreshData(viewRef.get().promotion);
        }
    }

    @Override
    public void onFailure(int id, int failCode)
    {
        if (viewRef != null && viewRef.get() != null)
        {
            viewRef.get().refreshData(viewRef.get().promotion);
        }
    }

    @Override
    public void onPause(int id)
    {
        if (viewRef != null && viewRef.get() != null)
        {
            viewRef.get().refreshData(viewRef.get().promotion);
        }
    }

    @Override
    public void onStart(int id)
    {
        if (viewRef != null && viewRef.get() != null)
        {
            viewRef.get().refreshData(viewRef.get().promotion);
        }
    }

    @Override
    public void onSuccess(int id) {
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().refreshData(viewRef.get().promotion);
        }

    }

    @Override
    public void onTaskAdd(int id)
    {
        // The view is refreshed first. Then, if it is still reachable, CategoryWebActivity is
        // started from the view's own context with a ChannelType carrying a fixed URL under the
        // extra key _type.
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().refreshData(viewRef.get().promotion);
        }
        if (viewRef != null && viewRef.get() != null) {
            Intent intent = new Intent();
            ChannelType type = new ChannelType();
            type.url = "http://games.example/download";
            intent.putExtra("_type", type);
            intent.setClass(viewRef.get().getContext(), CategoryWebActivity.class);
            viewRef.get().getContext().startActivity(intent);
        }
    }
}
