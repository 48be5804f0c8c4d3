/*
 * Plain holder filled from a header button's JSON. Any field the JSON omits stays 0 or null, so
 * readers must handle missing sizes, colors and images.
 */
package com.zalnera.androidphone.ui.category;

/**
 * Look of a page-defined header button, read from its JSON: size and border in dp, font size in
 * sp, and a title, title color, icon and background for the normal and the pressed state.
 */
class ButtonParams {
    int width;
    int height;
    int fontSize;
    String borderColor;
    int borderWidth;

    String normalTitle;
    String normalTitleColor;
    String normalImg;
    String normalBgImg;

    String highlightTitle;
    String highlightTitleColor;
    String highlightImg;
    String highlightBgImg;
}
