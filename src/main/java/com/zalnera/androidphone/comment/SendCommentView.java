/*
 * A comment-entry bar that shows the user's avatar and a prompt, and reports taps to a
 * SendCommentCallback. All three constructors inflate the same layout and bind the child views.
 * The view itself is the click listener for the user area, the prompt text, the emotion button and
 * its own root, and onClick routes each click by view id. updateUserInfo switches the avatar and
 * prompt between the signed-in and signed-out states.
 */
package com.zalnera.androidphone.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.androidphone.utils.AppHelper;

import zalnera.fresco.AsyncImageView;

public class SendCommentView extends RelativeLayout implements View.OnClickListener {

    private View userLayout;
    private AsyncImageView userImage;
    private ImageView scaleImage;
    private ImageView vipImage;
    private ImageView emotionButton;
    private TextView commentText;

    private SendCommentCallback callback;

    public SendCommentView(Context context) {
        super(context);
        initView(context);
    }

    public SendCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SendCommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Each click helper does nothing until setOnClickSendCommentViewCallBack supplies a callback.
     */
    private void onEmotionClick() {
        if (callback != null) {
            callback.onEmotionClicked();
        }
    }

    private void onUserLayoutClick() {
        if (callback != null) {
            callback.onUserClicked();
        }
    }

    private void onCommentTextClick() {
        if (callback != null) {
            callback.onCommentTextClicked();
        }
    }

    /**
     * Runs in every constructor, so the fields are bound before any other method can use them.
     */
    private void initView(Context context) {
        inflate(context, R.layout.send_comment_layout, this);
        userLayout = findViewById(R.id.user_layout);
        userImage = (AsyncImageView)findViewById(R.id.user_image);
        scaleImage = (ImageView)findViewById(R.id.scale_image);
        vipImage = (ImageView)findViewById(R.id.vip_image);
        emotionButton = (ImageView)findViewById(R.id.emotion_btn);
        commentText = (TextView)findViewById(R.id.comment_text);

        userLayout.setOnClickListener(this);
        commentText.setOnClickListener(this);
        emotionButton.setOnClickListener(this);

        // userLayout stays clickable, so the listener set above routes its clicks to
        // onUserLayoutClick.
        userLayout.setClickable(true);
        AppHelper.postToParent(emotionButton);
        // A click on the bar itself goes to the default branch of onClick unless its id equals one
        // of the three child ids.
        setOnClickListener(this);
    }

    public void updateUserInfo(Context context) {
        // Does nothing until all three views are bound.
        if (commentText != null && userImage != null && vipImage != null) {
            // Signed in: a prompt to comment and the stored avatar with the 32x32 placeholder.
            // Signed out: an empty avatar URL with the default placeholder and a one-second-login
            // prompt.
            if (AccountPreferences.getLogin(context)) {
                commentText.setText("我来说几句…");
                userImage.setCircleImageUrl(AccountPreferences.getAvatarURL(context), R.drawable.avatar_online_32_32);
            } else {
                userImage.setCircleImageUrl("", R.drawable.avatar_online);
                commentText.setText("1秒登录，说说你的看法");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
        case R.id.emotion_btn:
            onEmotionClick();
            break;
        case R.id.user_layout:
            onUserLayoutClick();
            break;
        case R.id.comment_text:
            onCommentTextClick();
            break;
        default:
            break;
        }
    }

    /**
     * Replaces any earlier callback; passing null silences all three events.
     */
    public void setOnClickSendCommentViewCallBack(SendCommentCallback callback) {
        this.callback = callback;
    }

}
