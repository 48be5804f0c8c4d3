package com.zalnera.androidphone.ui;

/**
 * Tip bar handler whose bar offers a login.
 */
interface LoginTipsListener extends LoadMoreHelper {
}
