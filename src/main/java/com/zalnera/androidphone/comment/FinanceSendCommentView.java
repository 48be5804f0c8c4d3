/*
 * A comment input bar built from layout XML. It holds an avatar, an emotion button, a text field
 * and a send button, and forwards clicks to a SendCommentCallback. Every handler checks the
 * callback first, so clicks do nothing until setOnClickSendCommentViewCallBack has been called.
 * Only the two XML-inflation constructors are provided.
 */
package com.zalnera.androidphone.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.androidphone.utils.AppHelper;

import zalnera.fresco.AsyncImageView;

public class FinanceSendCommentView extends RelativeLayout implements View.OnClickListener{

    private SendCommentCallback callback;
    private AsyncImageView userImage;
    private ImageView emotionButton;
    private EditText replyEdit;
    private TextView replyButton;
    public FinanceSendCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public FinanceSendCommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    
    private void onEmotionClicked(){
        if(callback != null){
            callback.onEmotionClicked();
        }
    }
    /**
     * The text field loses focus right after inflation, so the bar does not begin in editing mode.
     */
    private void initView(Context context){
        inflate(context, R.layout.send_comment_layout2, this);
        userImage = (AsyncImageView) findViewById(R.id.user_image);
        emotionButton = (ImageView) findViewById(R.id.emotion_btn);
        replyEdit = (EditText) findViewById(R.id.reply_edit);
        replyEdit.clearFocus();
        replyButton = (TextView) findViewById(R.id.reply_btn);
        AppHelper.postToParent(emotionButton);
        userImage.setOnClickListener(this);
    }
    private void onUserClicked(){
        if(callback != null){
            callback.onUserClicked();
        }
    }
    private void onSendClicked(){
        if(callback != null){
            callback.onCommentTextClicked();
        }
    }
    @Override
    public void onClick(View v) {
        if(v != null){
            switch(v.getId()){
            case R.id.user_layout:
            case R.id.user_image:
                onUserClicked();
                break;
            case R.id.emotion_btn:
                onEmotionClicked();
                break;
            case R.id.comment_text:
                onSendClicked();
                break;
            }
        }
    }
    
    public void setOnClickSendCommentViewCallBack(SendCommentCallback callback) {
        this.callback = callback;
    }
   
}
