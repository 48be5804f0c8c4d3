package com.zalnera.androidphone.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host part: with ShadowRealTabHost, tab specs run their real code too. */
@Implements(TabHost.TabSpec.class)
public class ShadowRealTabSpec {
}
