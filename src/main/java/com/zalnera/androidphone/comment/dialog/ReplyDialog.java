/*
 * Builds a dialog anchored to the bottom of the screen around one EditText. show opens the soft
 * keyboard through CommentInputHelper, and dismiss closes it before the window goes away.
 */
package com.zalnera.androidphone.comment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.ppfinance.androidphone.R;
import com.zalnera.androidphone.comment.util.CommentInputHelper;

/**
 * Bottom input dialog for writing a comment or a reply; it opens the keyboard when shown. In
 * landscape the window keeps the status bar hidden.
 */
public class ReplyDialog extends Dialog {

    private EditText replyEdit;

    public ReplyDialog(Context context, boolean landscape) {
        super(context, R.style.commetn_reply_dialog_style);
        setContentView(R.layout.half_chat_dialog);
        replyEdit = (EditText) findViewById(R.id.reply_edit);
        // The layout's avatar view is optional and is hidden when present.
        View avatar = findViewById(R.id.user_image);
        if (avatar != null) {
            avatar.setVisibility(View.GONE);
        }
        // The window is sized after setContentView: full width, height fitting the content, and
        // pinned to the bottom.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        if (landscape) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // A touch outside the dialog cancels it.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        super.show();
        if (replyEdit != null) {
            // Posted to the edit's queue so that the keyboard request runs once the newly shown
            // window is attached and the field can take focus.
            replyEdit.post(new Runnable() {
                @Override
                public void run() {
                    CommentInputHelper.showSoftInput(replyEdit);
                }
            });
        }
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss, while the edit still has its window token.
        // After dismissal, that token is gone.
        CommentInputHelper.hideSoftInput(replyEdit);
        super.dismiss();
    }
}
