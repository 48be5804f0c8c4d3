/*
 * Gives read access to a list's child views and its first and last visible positions, without
 * naming the list class.
 */
package com.zalnera.android.util.listvisibilityutils.scrollutils;

import android.view.View;

/**
 * Child views and visible positions of a scrolling list, counted in data items.
 */
public interface ItemsPositionGetter {

    View getChildAt(int position);

    int getChildCount();

    int getFirstVisiblePosition();

    int getLastVisiblePosition();

    int indexOfChild(View view);
}
