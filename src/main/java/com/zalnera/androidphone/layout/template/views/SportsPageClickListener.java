/*
 * On tap, builds a fresh H5Info with link type "native" and a fixed sports-page link, and hands it
 * to the banner template's openLink.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;

import com.zalnera.android.data.model.h5.H5Info;

class SportsPageClickListener implements View.OnClickListener {

    final LiveBannerTemplate template;

    SportsPageClickListener(LiveBannerTemplate bannerTemplate) {
        template = bannerTemplate;
    }

    @Override
    public void onClick(View view) {
        H5Info h5Info = new H5Info();
        h5Info.linkType = "native";
        h5Info.link = "ppfinance://page/sports";
        template.openLink(h5Info);
    }

}
