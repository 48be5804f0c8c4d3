/*
 * Renders one nested reply as a single line of the form "name回复name: text" and opens the reply
 * flow when it is tapped. bind picks the display names, nickname first and user name as fallback,
 * and strips account-source suffixes from them. It then URL-decodes the body and passes the joined
 * text to EmotionHelper along with the offsets where the body and the reply marker begin. A tap is
 * handled only for a logged-in user; anyone else gets a login prompt.
 */
package com.zalnera.androidphone.comment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.commentsv3.model.CommentItem;
import com.zalnera.android.data.commentsv3.model.CommentUser;
import com.zalnera.android.util.ChannelDetailToastUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.comment.listener.DramaCommentListener;
import com.zalnera.androidphone.emotion.EmotionHelper;
import com.zalnera.androidphone.ui.detail.helper.PageCalculator;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;

public class DramaCommentChildItemView extends LinearLayout implements View.OnClickListener{
    
    protected TextView contentText;
    protected View divider;
    protected DramaCommentListener listener;
    protected CommentItem comment;
    protected CommentItem replyTo;
    protected int position;
    protected Context context;


    /**
     * Bracketed account-source suffixes, each listed in both ASCII and full-width parentheses,
     * that are removed from every displayed name.
     */
    List<String> suffixes = Arrays.asList("(微信用户)", "（微信用户）","(新浪微博用户)", "（新浪微博用户）","(腾讯用户)", "（腾讯用户）","(苏宁用户)", "（苏宁用户）","(QQ用户)", "（QQ用户）","(小米用户)", "（小米用户）");

    /**
     * Null becomes "". A name made up entirely of one suffix is kept, because that suffix is
     * skipped rather than replaced with nothing; otherwise every occurrence of every suffix is
     * removed.
     */
    private String stripSuffixes(String str) {
            if (str == null) {
                    return "";
            }
            for (String suffix : suffixes) {
                    if (str.equals(suffix))
                            continue;
                    str = str.replace(suffix, "");
            }
            return str;
    }

    public DramaCommentChildItemView(Context context,
            DramaCommentListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initView();
        setOnClickListener(this);
    }

    private void initView() {
        inflate(context, R.layout.drama_comment_child_view, this);
        contentText = (TextView) findViewById(R.id.content);
        divider = findViewById(R.id.divider_line);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(0xfffafafa);
    }

    @Override
    public void onClick(View v) {
        // If the user is not logged in, a dialog is shown when the context is an Activity, and a
        // toast otherwise; the reply is not opened in either case.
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
            openReply();
        }
    }
    
    
    private void openReply(){
        if(listener != null){
            listener.onReply(replyTo, comment, false, true);
        }
    }
    
    /**
     * Does nothing when either comment is null. The divider is shown only when notFromStream is
     * true and the parent has at most 5 replies.
     */
    public void bind(CommentItem c, CommentItem parent,int childPosition,boolean notFromStream) {
		if (c == null || parent == null) {
			return;
		}
		this.comment = c;
		this.replyTo = parent;
		this.position = childPosition;
		String userName = "";
		String nickName = "";
		String parentuserName = "";

		CommentUser userInfo = c.getUser();
		if (userInfo != null) {
			if (TextUtils.isEmpty(userInfo.getNickName())) {
				userName = userInfo.getUserName();
			} else {
				userName = userInfo.getNickName();
			}
		}
		userName = stripSuffixes(userName);

		if (TextUtils.isEmpty(c.getReplyNickName())) {
			nickName = c.getReplyUserName();
		} else {
			nickName = c.getReplyNickName();
		}
		nickName = stripSuffixes(nickName);

		userInfo = parent.getUser();
		if (userInfo != null) {
			if (TextUtils.isEmpty(userInfo.getNickName())) {
				parentuserName = userInfo.getUserName();
			} else {
				parentuserName = userInfo.getNickName();
			}
		}
		parentuserName = stripSuffixes(parentuserName);

		divider.setVisibility(View.GONE);
        if(notFromStream && parent != null && parent.getReplyCount() <= 5){
            divider.setVisibility(View.VISIBLE);
        }

		try {
			String content = URLDecoder.decode(c.getContent(), "UTF-8");

			// With an empty author name or an empty body the text view is left as it was.
			if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(content)) {
				StringBuilder sb = new StringBuilder();

				int nickStart = -1;
				// The reply marker is left out when the reply targets the parent's author, or when
				// author, target and parent are all the same person. Example: author A, target B,
				// parent C gives "A回复B: "; nickStart is 1 and contentStart is 6.
				if (!TextUtils.isEmpty(parentuserName)
						&& parentuserName.equals(nickName)
						&& !parentuserName.equals(userName)) {
					sb.append(userName);
				} else if (userName.equals(parentuserName)
						&& parentuserName.equals(nickName)) {
					sb.append(userName);
				} else if (!TextUtils.isEmpty(nickName)) {
					sb.append(userName);
					nickStart = sb.length();
					sb.append("回复").append(nickName);
				} else {
					sb.append(userName);
				}
				sb.append(": ");
				int contentStart = sb.length();
				sb.append(content);
				contentText.setText(EmotionHelper.getEmotionText(context, sb.toString(),contentStart, nickStart));
			}
		} catch (Exception e) {
			contentText.setText(c.getContent());
			LogUtils.error("set comment error");

		}
	}
}
