package com.zalnera.android.data.model;

/**
 * A cover slide of a layout module.
 */
public class CoverItem extends RecommendItem {
}
