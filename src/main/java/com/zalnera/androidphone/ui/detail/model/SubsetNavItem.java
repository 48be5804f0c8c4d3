/*
 * A public text field with no checks; readers must parse the number and handle null themselves.
 */
package com.zalnera.androidphone.ui.detail.model;

/**
 * One button of the episode-range bar. pageIndex is the 1-based number of the first episode in
 * the range, as text.
 */
public class SubsetNavItem {
    public String pageIndex;
}
