/*
 * Renders one top-level comment row: avatar, name, hot badge, time, support and reply counts, and
 * the decoded body. The body gets a "回复name:" prefix when the comment has a parent. Tapping the
 * support icon or its count sends a single like through CommentApi and updates the row at once.
 * Tapping the row itself opens the reply flow, but only for a logged-in user. dispatchTouchEvent
 * records the screen Y of each touch-down in touchScreenY.
 */
package com.zalnera.androidphone.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.commentsv3.CommentApi;
import com.zalnera.android.data.commentsv3.model.CommentItem;
import com.zalnera.android.data.commentsv3.model.CommentUser;
import com.zalnera.android.network.DateUtils;
import com.zalnera.android.util.ChannelDetailToastUtil;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.comment.listener.DramaCommentListener;
import com.zalnera.androidphone.emotion.EmotionHelper;
import com.zalnera.androidphone.ui.detail.helper.PageCalculator;
import com.zalnera.androidphone.utils.AppHelper;

import java.net.URLDecoder;

import zalnera.fresco.AsyncImageView;

public class DramaCommentItemView extends LinearLayout implements View.OnClickListener{
    
    protected AsyncImageView userImage;
    protected ImageView vipImage;
    protected ImageView hotImage;
    protected TextView usernameText;
    protected TextView contentText;
    protected TextView timeText;
    protected TextView supportText;
    protected TextView replyText;
    protected ImageView supportImage;
    protected ImageView replyImage;
    protected View divider;
    protected DramaCommentListener listener;
    protected CommentItem comment;
    protected CommentItem replyTo;
    protected int touchScreenY;
    protected boolean hideTime = false;
    protected boolean highlighted;
    protected int position = -1;
    protected Context context;
    
    
    private CommentApi commentApi;
    
    public DramaCommentItemView(Context context,
            DramaCommentListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initView();
    }

    protected void initView() {
        inflate(context, R.layout.drama_comment_view, this);
        userImage = (AsyncImageView) findViewById(R.id.user_image);
        vipImage = (ImageView) findViewById(R.id.vip_image);
        hotImage = (ImageView) findViewById(R.id.hot);
        usernameText = (TextView) findViewById(R.id.username);
        contentText = (TextView) findViewById(R.id.content);
        timeText = (TextView) findViewById(R.id.time);
        supportText = (TextView) findViewById(R.id.support_text);
        replyText = (TextView) findViewById(R.id.reply_text);
        supportImage = (ImageView) findViewById(R.id.support_image);
        replyImage = (ImageView) findViewById(R.id.reply_image);
        divider = findViewById(R.id.divider_line);
        setOnClickListener(this);
        supportImage.setOnClickListener(this);
        supportText.setOnClickListener(this);
        AppHelper.postToParent(supportImage);
        setBackgroundColor(0xfffafafa);
        setOrientation(LinearLayout.HORIZONTAL);
    }
    
    /**
     * Does nothing if either comment is null. Every call sets the hot badge, divider, name, time,
     * counts and body afresh, so a row reused for another comment shows nothing left over from the
     * old one.
     */
    public void bind(CommentItem c, CommentItem parent, boolean hideTime, int position){
        if(c == null || parent == null){
            return;
        }
        this.comment = c;
        this.replyTo = parent;
        this.hideTime = hideTime;
        this.position = position;
        this.highlighted = true;
        if (c.isHot()) {
            hotImage.setVisibility(View.VISIBLE);
        } else {
            hotImage.setVisibility(View.GONE);
        }
        divider.setVisibility(View.VISIBLE);

        // The divider is hidden when the comment has nested replies.
        if(c.getReplies() != null
                && c.getReplies().size() > 0){
            divider.setVisibility(View.GONE);
        }

        CommentUser userInfo = c.getUser();
        if (userInfo != null) {
            String name;
            // The nickname is preferred and the user name is the fallback; a null result is shown
            // as "".
            if (TextUtils.isEmpty(userInfo.getNickName())) {
                name = userInfo.getUserName();
            } else {
                name = userInfo.getNickName();
            }
            if (name == null) {
                name = "";
            }
            
            usernameText.setText(name);
            userImage.setCircleImageUrl(userInfo.getFacePic(),
                    R.drawable.avatar_online_32_32);
            vipImage.setVisibility(View.GONE);
            
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DisplayUtil.dip2px(getContext(), 13.0),
                    DisplayUtil.dip2px(getContext(), 13.0));
            params.setMargins(0, 0, 8, 0);

        } else {
            usernameText.setText("");
            userImage.setImageDrawable(null);
            vipImage.setVisibility(View.GONE);
        }
        if (hideTime) {
            timeText.setVisibility(View.GONE);
        } else {
            timeText.setText(DateUtils.getTimeForShow(c.getCreateTime().longValue()));
            timeText.setVisibility(View.VISIBLE);
        }

        if (c.supported) {
            supportImage.setImageResource(R.drawable.good_pressed);
        } else {
            supportImage.setImageResource(R.drawable.good_normal);
        }
        // Concatenating a null count gives "null" and a zero count gives "0"; both are shown as
        // blank.
        String support = "" + c.getSupportCount();
        if("null".equals(support) || "0".equals(support)){
            support = "";
        }
        supportText.setText(support);
        String reply = "" + c.getReplyCount();
        if("null".equals(reply) || "0".equals(reply)){
            reply = "";
        }
        replyText.setText(reply);
    
        try{
            String content = URLDecoder.decode(c.getContent(),"UTF-8");
            StringBuilder sb = new StringBuilder();
            int nickStart = 0;
            String nickName;
              // Only a comment with a non-null, non-zero parent id gets the reply prefix, and the
              // parent's nickname wins over the user name. Example: a reply nickname of "Bo" gives
              // "回复Bo:", so nickStart is 5. For a top-level comment nickStart stays 0.
              if(c.getParentId() != null && c.getParentId() != 0){
                  nickName = c.getReplyUserName();
                  String parentNickName = c.getReplyNickName();
                  if(!TextUtils.isEmpty(nickName) || !TextUtils.isEmpty(parentNickName)){
                      if(!TextUtils.isEmpty(parentNickName)){
                          sb.append("回复").append(parentNickName).append(":");
                      }else if(!TextUtils.isEmpty(nickName)){
                          sb.append("回复").append(nickName).append(":");
                      }
                  }
                  nickStart = sb.length();
                  sb.append(content);
              }else{
                 sb.append(content);
              }
        

            // The last argument is -1, the same value the child view passes when it has no reply
            // marker.
            contentText.setText(EmotionHelper.getEmotionText(getContext(), sb.toString(), nickStart, -1));
        }catch (Exception e) {
            contentText.setText(c.getContent());
            LogUtils.error("decode error"+c.getContent());
        }
        
    }
    
    public void setHighlighted(boolean highlighted){
        this.highlighted = highlighted;
    }
    

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On touch-down the Y position is converted to screen coordinates by adding the view's own
        // screen top to the touch's offset inside the view. Normal dispatch then continues.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            int[] l = new int[2];
            getLocationOnScreen(l);
            
            int y = (int)ev.getY();
            touchScreenY = l[1]+y;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        // Support clicks are handled before the login check, so they need no login.
        if(v.getId() == R.id.support_image || v.getId() == R.id.support_text){
            support();
            return;
        }
        
        if(v == this){
            if(!AccountPreferences.getLogin(getContext())){
                if(getContext() instanceof Activity){
                    PageCalculator.showDialog((Activity)getContext(), 
                    		getContext().getString(R.string.dialog_title), 
                    		getContext().getString(R.string.detail_if_login), 1);
                }else{
                    ChannelDetailToastUtil.showCustomToast(getContext(), 
                    		context.getString(R.string.detail_if_login), 
                    		Toast.LENGTH_SHORT, 
                    		true);
                }
                
                return;
            }
            
            reply();
        }
    }
    
    private void support() {
        // Acts only once per comment, while supported is false. The request has no callback, and
        // the flag, count and icon change locally straight away. Example: a count of 3 is shown as
        // 4.
        if(comment != null && !comment.supported){
            if(commentApi == null){
                commentApi = new CommentApi();
            }
            commentApi.sendSupport(getContext(), "zalnera", comment.getId()+"", null);
            comment.supported = true;
            comment.addSupportCount();
            supportText.setText(comment.getSupportCount()+"");
            supportImage.setImageResource(R.drawable.good_pressed);
        }
    }
    
    private void reply(){
        if(listener != null){
            listener.onReply(replyTo, comment, false, true);
        }
    }
    
    

    @SuppressLint("NewApi")
    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
    }

}
