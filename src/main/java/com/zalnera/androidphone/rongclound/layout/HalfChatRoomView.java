/*
 * Half-screen chat panel: a message list with a new-message indicator, the user's avatar and a
 * reply dialog. Incoming caches are posted to the UI thread through AdapterUpdateRunnable.
 * sendMessage runs network and login checks and opens the reply dialog, while sendComment applies
 * the rate limit, sends through ChatRoomManager and echoes the message locally. Several
 * package-visible fields are shared with listener and runnable classes in this package.
 */
package com.zalnera.androidphone.rongclound.layout;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.rongclound.ChatRoomManager;
import com.zalnera.androidphone.rongclound.UserMessageListener;
import com.zalnera.androidphone.rongclound.dialog.HalfChatDialog;
import com.zalnera.androidphone.rongclound.model.ChatMessage;
import com.zalnera.androidphone.ui.login.LoginActivity;
import com.zalnera.androidphone.ui.videoplayer.logic.PlayerToast;
import com.zalnera.androidphone.utils.BoundedCache;

import zalnera.fresco.AsyncImageView;

public class HalfChatRoomView extends RelativeLayout implements UserMessageListener {

    private Context context;
    ListView chatList;
    BoundedCache<ChatMessage> messages;
    HalfChatAdapter adapter;
    boolean hasChatRoomId;
    private String chatRoomId;
    TextView newMessageView;
    boolean pendingScroll = false;
    private AsyncImageView avatarImage;
    private Dialog replyDialog;
    EditText replyEdit;
    boolean autoScrollEnabled = true;
    private Toast toast;
    private long lastSendTime;

    public HalfChatRoomView(Context context) {
        this(context, null);
    }

    public HalfChatRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_live_chat_room, this);
        chatList = (ListView) findViewById(R.id.chatlist);
        avatarImage = (AsyncImageView) findViewById(R.id.user_image);
        newMessageView = (TextView) findViewById(R.id.new_message);
        adapter = new HalfChatAdapter(context);
        chatList.setAdapter(adapter);
        // Loads the avatar before any messages are bound, while messages is still null, so only
        // the image is set.
        updateAvatar();
        newMessageView.setOnClickListener(new ScrollToBottomClickListener(this));
        chatList.setOnScrollListener(new ChatListScrollListener(this));
        findViewById(R.id.comment_text).setOnClickListener(new ChatRoomToggleClickListener(this));
        this.setMessages(ChatRoomManager.getUserMessages());
        this.setOnClickListener(new EmptyClickListener(this));
    }

    /**
     * True when the last visible row is the cache's last index; messages must be non-null when
     * this is called.
     */
    final boolean isAtBottom() {
        return chatList.getLastVisiblePosition() == messages.size() - 1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Unlike the full-screen view, this checks for empty text before the 10-second limit, does not
     * trim the text, and does not recheck network or login.
     */
    void sendComment(String comment_content) {
        if (comment_content == null || comment_content.equals("")) {
            if (toast != null) {
                toast.cancel();
            }
            toast = PlayerToast.show(context.getString(R.string.noneinput), context, true);
        } else {
            long interval = SystemClock.elapsedRealtime() - lastSendTime;
            // at most one message every 10 seconds
            if (interval < 10000L) {
                // Whole seconds left: 10000 - 2500 = 7500 gives 7, while 10000 - 9800 = 200 gives
                // 0, which is raised to 1.
                long restTime = (10000L - interval) / 1000;
                if (restTime == 0) {
                    restTime = 1;
                }
                String message = String.format(context.getString(R.string.send_comment_too_fast), restTime);
                if (toast != null) {
                    toast.cancel();
                }
                toast = PlayerToast.show(message, context, true);
            } else {
                // With no cache here and none in ChatRoomManager, the send is dropped without a
                // toast.
                if (messages == null) {
                    if (ChatRoomManager.getUserMessages() == null) {
                        return;
                    }
                    messages = ChatRoomManager.getUserMessages();
                }

                ChatRoomManager.sendMessage2(context, comment_content, chatRoomId);
                replyEdit.setText("");
                lastSendTime = SystemClock.elapsedRealtime();
                // Appends a locally built copy of the sent message, so the sender sees it in the
                // list at once.
                ChatMessage messageObj = (ChatMessage) ChatRoomManager.parseMessage(ChatRoomManager.buildMessage(context, comment_content, chatRoomId));
                messages.add(messageObj);
                if (adapter == null) {
                    adapter = new HalfChatAdapter(context);
                    chatList.setAdapter(adapter);
                    adapter.setMessages(messages);
                } else {
                    adapter.setMessages(messages);
                    adapter.notifyDataSetChanged();
                }
                // Dismissing fires the ScrollOnDismissListener installed in initReplyDialog.
                if (replyDialog != null && replyDialog.isShowing()) {
                    replyDialog.dismiss();
                }
            }
        }
    }

    /**
     * Builds the dialog once and keeps its reply field so sendComment can clear it.
     */
    private void initReplyDialog() {
        if (replyDialog == null) {
            replyDialog = new HalfChatDialog(context);
            replyDialog.setOnDismissListener(new ScrollOnDismissListener(this));
            TextView replyBtn = (TextView) replyDialog.findViewById(R.id.replybtn);
            replyEdit = (EditText) replyDialog.findViewById(R.id.reply_edit);
            replyBtn.setOnClickListener(new SendMessageClickListener(this));
        }
    }

    /**
     * Deferred through post, so it runs on a later pass of the UI message queue instead of inside
     * the caller.
     */
    public void scrollToBottom() {
        post(new ScrollToLastItemRunnable(this));
    }

    @Override
    public void onUserMessages(
            BoundedCache<ChatMessage> messages) {
        // Posting runs the cache swap on the UI thread through the view's handler.
        post(new AdapterUpdateRunnable(this, messages));
    }

    public void hideReplyDialog() {
        if (replyDialog != null && replyDialog.isShowing()) {
            replyDialog.dismiss();
        }
    }

    /**
     * Unlike the full-screen view, any non-empty cache rebinds and scrolls with no last-element
     * check; an empty cache is stored but not bound.
     */
    public void setMessages(BoundedCache<ChatMessage> messages) {
        if (messages != null) {
            this.messages = messages;
            if (this.messages.size() != 0) {
                if (adapter != null) {
                    adapter.setMessages(this.messages);
                    scrollToBottom();
                }
            }
        }
    }

    /**
     * Does not send: after the network and login checks it opens the reply dialog, creating it on
     * first use, and leaves an already visible dialog as it is.
     */
    public void sendMessage() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (toast != null) {
                toast.cancel();
            }
            toast = PlayerToast.show(context.getString(R.string.send_nonetwork), context, true);
        } else if (!AccountPreferences.getLogin(context)) {
            if (toast != null) {
                toast.cancel();
            }
            toast = PlayerToast.show(context.getString(R.string.login_first), context, true);

            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        } else {
            initReplyDialog();
            if (replyDialog != null && !replyDialog.isShowing()) {
                replyDialog.show();
            }
        }
    }

    /**
     * Also rebinds the current cache to the adapter when both exist.
     */
    public void updateAvatar() {
        if (AccountPreferences.getLogin(context)) {
            avatarImage.setCircleImageUrl(AccountPreferences.getAvatarURL(context), R.drawable.avatar_online);
        } else {
            avatarImage.setCircleImageUrl("", R.drawable.avatar_online);
        }
        if (adapter != null && messages != null) {
            adapter.setMessages(messages);
        }
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
        this.hasChatRoomId = true;
    }

}
