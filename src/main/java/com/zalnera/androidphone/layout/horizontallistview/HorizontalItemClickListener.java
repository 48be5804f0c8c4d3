/*
 * Receives the list, the tapped child view, its position and the adapter's item id.
 */
package com.zalnera.androidphone.layout.horizontallistview;

import android.view.View;

/**
 * Tap on an item of a horizontal list.
 */
public interface HorizontalItemClickListener {

    void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
