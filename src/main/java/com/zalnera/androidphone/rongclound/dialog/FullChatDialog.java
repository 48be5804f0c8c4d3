/*
 * Bottom-anchored input dialog for the full-screen chat, with an avatar, a VIP badge and a text
 * field limited to 50 characters. Each show refreshes the avatar and badge from the stored account
 * and posts a keyboard request for the field. The field is package-visible so
 * FullChatShowKeyboardRunnable can reach it, while FullChatRoomView looks up the field and send
 * button by id after construction.
 */
package com.zalnera.androidphone.rongclound.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;

import zalnera.fresco.AsyncImageView;

public class FullChatDialog extends Dialog {

    private Context context;
    EditText inputEdit;
    private AsyncImageView avatarImage;
    private ImageView vipImage;

    public FullChatDialog(Context context) {
        super(context, R.style.commetn_reply_dialog_style);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.full_chat_dialog);
        getWindow().setGravity(Gravity.BOTTOM);
        // Stretches the window to the full display width in pixels, so the input bar spans the
        // screen.
        getWindow().getAttributes().width = context.getResources()
                .getDisplayMetrics().widthPixels;
        setCanceledOnTouchOutside(true);
        avatarImage = (AsyncImageView) findViewById(R.id.user_image);
        vipImage = (ImageView) findViewById(R.id.vip_image);
        inputEdit = (EditText) findViewById(R.id.chat_edit);
        inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
    }

    /**
     * Reads the login state on every call, so calling it after a login or logout picks up the new
     * avatar and VIP flag; logged-out users get the placeholder drawable and no badge.
     */
    public void updateUserInfo() {
        if (AccountPreferences.getLogin(getContext())) {
            avatarImage.setCircleImageUrl(AccountPreferences.getAvatarURL(getContext()), R.drawable.avatar_online);
            if (AccountPreferences.isVip(getContext())) {
                vipImage.setVisibility(View.VISIBLE);
            } else {
                vipImage.setVisibility(View.GONE);
            }
        } else {
            avatarImage.setCircleImageUrl("", R.drawable.avatar_online);
            vipImage.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.dismiss();
        return super.onTouchEvent(event);
    }

    @Override
    public void show() {
        super.show();
        // Posting to the field queues the keyboard request on the UI message queue, so it runs
        // after show has returned.
        if (inputEdit != null) {
            inputEdit.post(new FullChatShowKeyboardRunnable(this));
        }
        updateUserInfo();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
