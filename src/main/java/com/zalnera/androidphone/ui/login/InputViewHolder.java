/*
 * Carries a single TextView reference and has no behavior of its own.
 */
package com.zalnera.androidphone.ui.login;

import android.widget.TextView;

class InputViewHolder {
    TextView textView;
}
