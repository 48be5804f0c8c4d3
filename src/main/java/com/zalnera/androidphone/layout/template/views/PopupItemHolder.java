/*
 * Caches a popup row's title and image views; PopupAdapter keeps it as the row's tag.
 */
package com.zalnera.androidphone.layout.template.views;

import android.widget.TextView;

import zalnera.fresco.AsyncImageView;

class PopupItemHolder {

    final PopupAdapter adapter;
    TextView title;
    AsyncImageView image;

   PopupItemHolder(PopupAdapter popupAdapter) {
        adapter = popupAdapter;
    }
}
