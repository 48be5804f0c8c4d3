/*
 * Package-private holder for a multi-part cell: four edge views, title, subtitle and count text,
 * left and right images with captions, a label, an icon, a footer and a time.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import zalnera.fresco.AsyncImageView;

class MultiViewHolder {
    View viewLeft;
    View viewRight;
    View viewBottom;
    View viewTop;
    TextView title;
    TextView subtitle;
    TextView count;
    AsyncImageView imageLeft;
    AsyncImageView imageRight;
    TextView textLeft;
    TextView textRight;
    TextView label;
    ImageView icon;
    TextView footer;
    TextView time;
}
