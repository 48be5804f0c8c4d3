/*
 * Abstract ViewGroup that leaves adapter storage to subclasses and provides bounds-checked item
 * lookup and click dispatch to a HorizontalItemClickListener.
 */
package com.zalnera.androidphone.layout.horizontallistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Base of the horizontal lists: holds the adapter and reports item taps.
 */
public abstract class AdapterView<T extends Adapter> extends ViewGroup {

    private HorizontalItemClickListener itemClickListener;

    public AdapterView(Context context) {
        super(context);
    }

    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public void setOnItemClickListener(HorizontalItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public final HorizontalItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    /**
     * The adapter's item, or null outside the list.
     */
    public Object getItemAtPosition(int position) {
        T adapter = getAdapter();
        // Negative or too-large positions and a missing adapter give null instead of reaching
        // getItem; with 4 items, positions 0 to 3 are valid.
        return adapter == null || position < 0 || position >= adapter.getCount() ? null : adapter.getItem(position);
    }

    public boolean performItemClick(View view, int position, long id) {
        if (itemClickListener == null) {
            // Without a listener, the click is not handled and no sound plays.
            return false;
        }
        // The click sound plays before the listener runs, and true tells the caller that the click
        // was consumed.
        playSoundEffect(android.view.SoundEffectConstants.CLICK);
        itemClickListener.onItemClick(this, view, position, id);
        return true;
    }
}
