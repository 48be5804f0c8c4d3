/*
 * Marker type that only inherits ViewPager's page change callbacks and adds no methods of its own.
 */
package com.zalnera.androidphone.utils.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicatorListener extends ViewPager.OnPageChangeListener {
}
