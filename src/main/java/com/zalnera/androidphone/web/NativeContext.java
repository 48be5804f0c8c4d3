/*
 * Plain holder pairing an Android Context with a page title and URL.
 */
package com.zalnera.androidphone.web;

import android.content.Context;

/**
 * Web component context
 *
 */
public class NativeContext {

    public Context context;

    public String title;

    public String url;

}
