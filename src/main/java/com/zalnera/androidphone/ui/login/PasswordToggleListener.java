/*
 * Toggles the password field between masked and plain text on each click and swaps the toggle icon
 * to match. It then redraws the field and puts the cursor at the end of the text.
 */
package com.zalnera.androidphone.ui.login;

import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.LogUtils;

class PasswordToggleListener implements View.OnClickListener {
    final RegisterActivity activity;

    PasswordToggleListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // If the password is hidden, show it
        if (activity.passwordInput.getTransformationMethod() instanceof PasswordTransformationMethod) {
            activity.passwordInput.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            activity.passwordToggle.setImageResource(R.drawable.password_show);
        } else {// Otherwise hide it again
            activity.passwordInput.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            activity.passwordToggle.setImageResource(R.drawable.password_hidden);
        }
        // postInvalidate queues a redraw so the new transformation is displayed.
        activity.passwordInput.postInvalidate();
        // Move cursor to the end of the password field
        try {
            Editable etext = activity.passwordInput.getText();
            // The cursor is placed after the last character; an exception here is only logged, so
            // the toggle itself still takes effect.
            Selection.setSelection(etext, etext.length());
        }catch (Exception e){
            LogUtils.error("jdoe "+e, e);
        }
    }
}
