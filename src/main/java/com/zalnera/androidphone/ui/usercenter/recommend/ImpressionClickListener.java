/*
 * Opens a fixed HTML5 page through SchemeRouter when the info icon is tapped, passing an H5Info
 * with a hard-coded URL, type "html5" and -1 as the last argument.
 */
package com.zalnera.androidphone.ui.usercenter.recommend;

import android.view.View;

import com.zalnera.android.data.model.h5.H5Info;
import com.zalnera.androidphone.ui.category.SchemeRouter;

class ImpressionClickListener implements View.OnClickListener {

    final UserRecommendActivity activity;
    ImpressionClickListener(UserRecommendActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        H5Info h5Info = new H5Info();
        h5Info.url = "http://h5.example/h5/impression/";
        h5Info.type = "html5";
        SchemeRouter.openItem(activity, h5Info, -1);
    }
}
