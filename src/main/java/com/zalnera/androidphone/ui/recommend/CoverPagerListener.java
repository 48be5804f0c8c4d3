/*
 * Package-private contract between the cover pager adapter and its tap handlers.
 */
package com.zalnera.androidphone.ui.recommend;

import android.view.View;

import com.zalnera.android.data.model.ApiResponse;

/**
 * Told when a cover page is tapped; index is the item's position in the adapter's list.
 */
interface CoverPagerListener {
    void onItemClick(View view, ApiResponse item, int index);
}
