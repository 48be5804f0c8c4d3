/*
 * Public holder pairing one image view with one title.
 */
package com.zalnera.androidphone.layout.template.views;

import android.widget.TextView;

import zalnera.fresco.AsyncImageView;

public class TextImageHolder {
    public AsyncImageView image;
    public TextView title;
}
