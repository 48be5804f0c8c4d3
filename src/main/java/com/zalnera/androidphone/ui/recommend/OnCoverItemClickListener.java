/*
 * Public callback so that code outside this package can react to cover taps.
 */
package com.zalnera.androidphone.ui.recommend;

import android.view.View;

import com.zalnera.android.data.model.ApiResponse;

/**
 * Told after a cover item was tapped and handled by the carousel.
 */
public interface OnCoverItemClickListener {
    void onItemClick(View view, ApiResponse item, int position);
}
