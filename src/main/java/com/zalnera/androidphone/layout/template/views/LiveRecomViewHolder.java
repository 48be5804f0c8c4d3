/*
 * Holds one recommended live row's image and its title, description, status and time text views,
 * plus the owning template.
 */
package com.zalnera.androidphone.layout.template.views;

import android.widget.TextView;

import zalnera.fresco.AsyncImageView;

public class LiveRecomViewHolder {

    public AsyncImageView image;
    public TextView titleView;
    public TextView descView;
    public TextView statusView;
    public TextView timeView;
    final LiveRecomTemplate template;

    public LiveRecomViewHolder(LiveRecomTemplate liveRecomTemplate) {
        template = liveRecomTemplate;
    }

}
