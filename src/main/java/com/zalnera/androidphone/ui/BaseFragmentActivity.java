package com.zalnera.androidphone.ui;

import com.zalnera.android.util.BaseActivity;

/**
 * Base for the list screens built on support fragments; it adds nothing to BaseActivity's
 * lifecycle hooks.
 */
public abstract class BaseFragmentActivity extends BaseActivity {
}
