/*
 * Full-screen chat overlay: a list of chat messages fed by ChatRoomManager, plus a separate input
 * dialog for sending. Incoming caches arrive through onUserMessages, which posts
 * FullChatLoadRunnable to the UI thread. Sent messages are echoed locally by appending to the same
 * cache and rebinding the adapter. The package-visible fields messages, adapter, chatList,
 * stickToBottom and firstLoad are shared with the listener and runnable classes in this package,
 * and setChatRoomId supplies the room id that each send passes to ChatRoomManager.
 */
package com.zalnera.androidphone.rongclound.layout;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.rongclound.ChatRoomManager;
import com.zalnera.androidphone.rongclound.UserMessageListener;
import com.zalnera.androidphone.rongclound.dialog.FullChatDialog;
import com.zalnera.androidphone.rongclound.model.ChatMessage;
import com.zalnera.androidphone.ui.login.LoginActivity;
import com.zalnera.androidphone.ui.videoplayer.logic.PlayerToast;
import com.zalnera.androidphone.utils.BoundedCache;

public class FullChatRoomView extends FrameLayout implements UserMessageListener {

    private Context context;
    ListView chatList;
    FullChatAdapter adapter;
    BoundedCache<ChatMessage> messages;
    private String chatRoomId;
    public String username;
    /**
     * Set by setChatRoomId and by the scroll listener when the list comes to rest on its last row;
     * cleared when it rests elsewhere. New messages scroll the list only while this is true.
     */
    boolean stickToBottom;
    /**
     * Makes the first scrolled load jump rather than animate; FullChatLoadRunnable clears it.
     */
    boolean firstLoad = true;
    private Dialog inputDialog;
    private EditText inputEdit;
    private Toast toast;
    /**
     * Elapsed-realtime milliseconds of the last successful send; since it starts at 0, the first
     * send passes once the device has been up for more than 10 seconds.
     */
    private long lastSendTime;

    public FullChatRoomView(Context context) {
        this(context, null);
    }

    public FullChatRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.full_mode_chat_view, this);
        chatList = (ListView) findViewById(R.id.chatlist);
        adapter = new FullChatAdapter(context);
        chatList.setAdapter(adapter);
        chatList.setOnScrollListener(new FullChatScrollListener(this));
        // Seeds the list with whatever cache ChatRoomManager already holds.
        this.setMessages(ChatRoomManager.getUserMessages());
    }

    /**
     * True when the last visible row is the cache's last index; with 5 messages, row 4 must be
     * visible.
     */
    final boolean isAtBottom() {
        return chatList.getLastVisiblePosition() == messages.size() - 1;
    }

    /**
     * Checks run in this order: network, login, rate limit, empty text. Each failure shows a toast
     * that replaces any earlier one and stops the send.
     */
    final void sendMessage() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (toast != null) {
                toast.cancel();
            }
            toast = PlayerToast.show(context.getString(R.string.send_nonetwork), context, true);
            return;
        }

        if (!AccountPreferences.getLogin(context)) {
            if (toast != null) {
                toast.cancel();
            }
            toast = PlayerToast.show(
                    context.getString(R.string.login_first),
                    context, true);

            // A logged-out user is sent to the login screen, and the input dialog is closed.
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);

            if (inputDialog != null) {
                inputDialog.dismiss();
            }

            return;
        }

        username = AccountPreferences.getUsername(context);
        long interval = SystemClock.elapsedRealtime() - lastSendTime;
        // at most one message every 10 seconds
        if (interval < 10000L) {
            // Counts whole seconds left, truncated: an interval of 3500 ms gives 6, while 9500 ms
            // gives 0, which is raised to 1 so the toast never says zero.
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
            String comment_content = inputEdit.getText().toString().trim();
            if (comment_content == null || comment_content.equals("")) {
                if (toast != null) {
                    toast.cancel();
                }
                toast = PlayerToast.show(context.getString(R.string.noneinput), context, true);
            } else {
                // Falls back to the manager's cache; if there is none, the send is dropped without
                // a toast.
                if (messages == null) {
                    if (ChatRoomManager.getUserMessages() == null) {
                        return;
                    }
                    messages = ChatRoomManager.getUserMessages();
                }
                ChatRoomManager.sendMessage2(context, comment_content, chatRoomId);
                inputEdit.setText("");
                lastSendTime = SystemClock.elapsedRealtime();
                // Builds and parses a local copy of the sent message and appends it to the cache,
                // so it is in the list as soon as the adapter rebinds.
                ChatMessage messageObj = (ChatMessage) ChatRoomManager.parseMessage(ChatRoomManager.buildMessage(context, comment_content, chatRoomId));
                messages.add(messageObj);
                if (adapter == null) {
                    adapter = new FullChatAdapter(context);
                    chatList.setAdapter(adapter);
                    adapter.setMessages(messages);
                } else {
                    adapter.setMessages(messages);
                }
                if (chatList != null && adapter != null) {
                    // Jumps to the new last row whatever stickToBottom holds.
                    chatList.setSelection(adapter.getCount() - 1);
                }
                hideInputDialog();
            }
        }
    }

    /**
     * Creates the dialog once; later calls reuse it, so inputEdit and the listeners stay bound to
     * that one instance.
     */
    private void initInputDialog() {
        if (inputDialog == null) {
            inputDialog = new FullChatDialog(context);
            inputDialog.setOnDismissListener(new FullChatDismissListener(this));
            inputEdit = (EditText) inputDialog.findViewById(R.id.chat_edit);
            TextView replyBtn = (TextView) inputDialog.findViewById(R.id.reply_btn);
            replyBtn.setOnClickListener(new FullChatClickListener(this));
        }
    }

    /**
     * Opens the input dialog when it is hidden and closes it when it is showing, after the same
     * login redirect that sendMessage uses.
     */
    public void toggleInputDialog() {
        if (!AccountPreferences.getLogin(context)) {
            if (toast != null) {
                toast.cancel();
            }
            toast = PlayerToast.show(context.getString(R.string.login_first), context, true);

            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);

            if (inputDialog != null) {
                inputDialog.dismiss();
            }

            return;
        }

        initInputDialog();
        if (inputDialog != null && !inputDialog.isShowing()) {
            inputDialog.show();
        } else if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
        }
    }

    @Override
    public void onUserMessages(
            BoundedCache<ChatMessage> messages) {
        // Posting runs the cache swap on the UI thread through the view's handler.
        post(new FullChatLoadRunnable(this, messages));
    }

    public void hideInputDialog() {
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
        }
    }

    public void setMessages(BoundedCache<ChatMessage> messages) {
        if (messages != null) {
            this.messages = messages;
            // Uses the same last-element reference check as FullChatLoadRunnable, but any change
            // scrolls to the end whatever stickToBottom holds.
            if (!(this.messages.size() > 0
                    && adapter.getCount() > 0
                    && this.messages
                    .get(this.messages.size() - 1) == adapter
                    .getMessage(adapter.getCount() - 1))) {
                if (adapter != null) {
                    adapter.setMessages(this.messages);
                    scrollToBottom();
                }
            }
        }
    }

    public void scrollToBottom() {
        if (chatList != null && adapter != null) {
            chatList.setSelection(adapter.getCount() - 1);
        }
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
        // Setting a room also turns following of the newest message back on.
        stickToBottom = true;
    }

    /**
     * Acts only on VISIBLE and GONE, and only once the dialog exists; INVISIBLE is ignored.
     */
    public void setInputLayoutVisable(int visibility) {
        if (inputDialog != null && visibility == View.VISIBLE) {
            inputDialog.show();
        } else if (inputDialog != null && visibility == View.GONE) {
            inputDialog.dismiss();
        }
    }
}
