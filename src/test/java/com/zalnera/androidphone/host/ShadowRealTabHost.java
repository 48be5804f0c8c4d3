package com.zalnera.androidphone.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host part: Robolectric's own TabHost shadow puts tab indicators on the host instead of its
 * TabWidget; this empty shadow takes its place so TabHost runs its real code, as on a device.
 */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {
}
