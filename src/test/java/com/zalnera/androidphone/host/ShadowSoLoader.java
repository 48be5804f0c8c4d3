/*
 * Replaces SoLoader.init with an empty static method, so the app start that calls it neither scans
 * nor loads any native library.
 */
package com.zalnera.androidphone.host;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host part: Robolectric's device has no native library folder (ApplicationInfo.nativeLibraryDir is
 * null), so SoLoader's scan of it at Fresco's start is skipped here, as with libraries already loaded.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, int flags) {
    }
}
