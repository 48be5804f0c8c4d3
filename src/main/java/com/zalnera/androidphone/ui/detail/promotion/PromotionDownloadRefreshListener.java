/*
 * Download listener that redraws a PromotionImageTextView whenever a task it is registered on is
 * added, started, paused, failed, finished or deleted. Each callback ignores the task id and
 * failure code and calls refreshData with the view's current promotion. That call reruns setData,
 * so the button label is recomputed from the task state. The view is held only weakly, so a
 * registered listener does not keep a discarded view alive, and once the view is collected every
 * callback does nothing.
 */
package com.zalnera.androidphone.ui.detail.promotion;

import com.zalnera.android.download.extend.IDownloadListener;

import java.lang.ref.WeakReference;

class PromotionDownloadRefreshListener extends IDownloadListener.SimpleOnDownloadListener
{
    /**
     * Weak, so the download manager's reference to this listener does not pin the view in memory.
     */
    private WeakReference<PromotionImageTextView> viewRef;

    PromotionDownloadRefreshListener(PromotionImageTextView view)
    {
        viewRef = new WeakReference<PromotionImageTextView>(view);
    }

    @Override
    public void onDelete(int id)
    {
        // A collected view drops the event. The id is not compared, so any task this listener is
        // attached to refreshes the view.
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
    public void onSuccess(int id)
    {
        if (viewRef != null && viewRef.get() != null)
        {
            viewRef.get().refreshData(viewRef.get().promotion);
        }
    }

    @Override
    public void onTaskAdd(int id)
    {
        if (viewRef != null && viewRef.get() != null)
        {
            viewRef.get().refreshData(viewRef.get().promotion);
        }
    }
}
