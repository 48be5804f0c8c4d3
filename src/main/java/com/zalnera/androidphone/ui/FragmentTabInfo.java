/*
 * Holds one tab's tag, fragment class and arguments; fragment is the only non-final field and
 * stays null until something assigns it.
 */
package com.zalnera.androidphone.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

final class FragmentTabInfo {

    final String tag;
    final Class<?> clazz;
    Fragment fragment;
    final Bundle args;

    FragmentTabInfo(String tag, Class<?> clazz, Bundle args) {
        super();
        this.tag = tag;
        this.clazz = clazz;
        this.args = args;
    }


}
