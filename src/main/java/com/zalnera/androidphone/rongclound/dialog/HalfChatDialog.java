/*
 * Bottom-anchored reply dialog for the half-screen chat, laid out full width and content height,
 * with a reply field limited to 50 characters and the layout's user image hidden. Showing it posts
 * a keyboard request for the reply field.
 */
package com.zalnera.androidphone.rongclound.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ppfinance.androidphone.R;

public class HalfChatDialog extends Dialog {

    EditText replyEdit;

    public HalfChatDialog(Context context) {
        super(context, R.style.commetn_reply_dialog_style);
        initViews();
        setWindowLayout();
    }

    private void initViews() {
        setContentView(R.layout.half_chat_dialog);
        replyEdit = (EditText) findViewById(R.id.reply_edit);
        replyEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
        // The layout's avatar view is hidden here, so this dialog shows no user image.
        findViewById(R.id.user_image).setVisibility(View.GONE);
    }

    private void setWindowLayout() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumes dismiss the dialog, as in FullChatDialog.
        this.dismiss();
        return super.onTouchEvent(event);
    }

    @Override
    public void show() {
        super.show();
        if (replyEdit != null) {
            replyEdit.post(new HalfChatShowKeyboardRunnable(this));
        }
    }
}
