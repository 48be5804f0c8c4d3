/*
 * Holds one header cell's image and side views together with its owning HeaderTemplate; index
 * starts at 0.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;

import zalnera.fresco.AsyncImageView;

class HeaderViewHolder{
    final HeaderTemplate owner;
    int index;
    AsyncImageView image;
    View leftView;
    View rightView;

    HeaderViewHolder(HeaderTemplate headerTemplate) {
        owner = headerTemplate;
        index = 0;
    }

}
