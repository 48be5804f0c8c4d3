package com.zalnera.androidphone.utils.viewpagerindicator;

import android.support.v4.view.ed;

public interface PageIndicatorListener extends ed {
}
