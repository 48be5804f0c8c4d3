package com.zalnera.androidphone.rongclound;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.androidphone.rongclound.model.ChatMessage;
import com.zalnera.androidphone.rongclound.model.ChatMessageBase;
import com.zalnera.androidphone.rongclound.model.ChatMessageBatch;
import com.zalnera.androidphone.utils.BoundedCache;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Client of the live chat rooms. It talks to the chat server over plain HTTP: it gets a token,
 * joins one room at a time, polls the room every few seconds for new messages and the online
 * count, and sends the user's messages. The message cache and the connection are shared by the
 * whole app; each instance keeps its own listeners, and the instance that called
 * {@link #registerReceiveListener()} receives the updates. Listeners are called on the polling
 * thread.
 */
public class ChatRoomManager {

    public static final int STATUS_CONNECTED = 0;
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_DISCONNECTED = 2;

    private static final String CHAT_HOST = "https://chat.example/chatroom/v1/";
    private static final long POLL_INTERVAL = 3000L;
    private static final int CACHE_SIZE = 200;
    private static final int TIMEOUT = 10000;

    private static Context appContext;
    private static BoundedCache<ChatMessage> userMessages;
    private static Handler worker;

    private static volatile int status = STATUS_DISCONNECTED;
    private static volatile String token;
    private static volatile String roomId;
    private static volatile ChatRoomManager receiver;
    private static long lastMessageId;
    private static int messageCount;

    private final List<UserMessageListener> userListeners = new CopyOnWriteArrayList<UserMessageListener>();
    private final List<OnlineCountListener> countListeners = new CopyOnWriteArrayList<OnlineCountListener>();

    private static final Runnable POLL_TASK = new Runnable() {
        @Override
        public void run() {
            poll();
        }
    };

    public ChatRoomManager(Context context) {
        init(context);
    }

    /**
     * Called once from the application; later calls keep the existing cache.
     */
    public static synchronized void init(Context context) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (userMessages == null) {
            userMessages = new BoundedCache<ChatMessage>(CACHE_SIZE);
        }
        if (worker == null) {
            HandlerThread thread = new HandlerThread("chat-room");
            thread.start();
            worker = new Handler(thread.getLooper());
        }
    }

    public static BoundedCache<ChatMessage> getUserMessages() {
        return userMessages;
    }

    /**
     * Number of messages that arrived in the room since the last {@link #reset()}.
     */
    public static int getMessageCount() {
        return messageCount;
    }

    /**
     * Leaves the current room and stops polling; the token is kept for the next join.
     */
    public static void disconnect() {
        final String room = roomId;
        roomId = null;
        status = STATUS_DISCONNECTED;
        if (worker == null) {
            return;
        }
        worker.removeCallbacks(POLL_TASK);
        if (room != null) {
            worker.post(new Runnable() {
                @Override
                public void run() {
                    request("quit", "room=" + encode(room) + "&token=" + encode(token));
                }
            });
        }
    }

    /**
     * Sends one text message to a room in the background. The sender's details come from the
     * logged-in account.
     */
    public static void sendMessage2(Context context, String content, String chatRoomId) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(chatRoomId)) {
            return;
        }
        init(context);
        final String message = buildMessage(context, content, chatRoomId);
        final String room = chatRoomId;
        worker.post(new Runnable() {
            @Override
            public void run() {
                request("send", "room=" + encode(room) + "&token=" + encode(token)
                        + "&message=" + encode(message));
            }
        });
    }

    /**
     * JSON text of a message from the current user, in the form the server sends back.
     */
    public static String buildMessage(Context context, String content, String chatRoomId) {
        JSONObject json = new JSONObject();
        try {
            json.put("roomId", chatRoomId == null ? "" : chatRoomId);
            json.put("userId", AccountPreferences.getPPuid(context));
            String name = AccountPreferences.getNickName(context);
            json.put("userName", TextUtils.isEmpty(name) ? AccountPreferences.getUsername(context) : name);
            json.put("avatar", AccountPreferences.getAvatarURL(context));
            json.put("content", content == null ? "" : content);
            json.put("time", System.currentTimeMillis());
        } catch (Exception ignored) {
        }
        return json.toString();
    }

    /**
     * Reads a message from its JSON text; null when the text is not a message.
     */
    public static ChatMessageBase parseMessage(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return parseMessage(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    private static ChatMessage parseMessage(JSONObject json) {
        if (json == null) {
            return null;
        }
        ChatMessage message = new ChatMessage();
        message.id = json.optLong("id", 0L);
        message.roomId = json.optString("roomId", "");
        message.userId = json.optString("userId", "");
        message.userName = json.optString("userName", "");
        message.avatarUrl = json.optString("avatar", "");
        message.content = json.optString("content", "");
        message.timestamp = json.optLong("time", 0L);
        return message;
    }

    public int getConnectionStatus() {
        return status;
    }

    /**
     * Makes this instance the one that receives room updates.
     */
    public void registerReceiveListener() {
        receiver = this;
    }

    /**
     * Ends the chat session of this instance: its listeners are dropped, the message counter and
     * the shared cache are emptied.
     */
    public void reset() {
        if (receiver == this) {
            receiver = null;
        }
        userListeners.clear();
        countListeners.clear();
        synchronized (ChatRoomManager.class) {
            messageCount = 0;
            lastMessageId = 0;
            userMessages.clear();
        }
    }

    /**
     * Leaves the room currently joined, if any, and enters roomId with its latest
     * historyCount messages.
     */
    public void quitRoom(final String roomId, final int historyCount) {
        worker.post(new Runnable() {
            @Override
            public void run() {
                String current = ChatRoomManager.roomId;
                if (current != null && !current.equals(roomId)) {
                    request("quit", "room=" + encode(current) + "&token=" + encode(token));
                }
                join(roomId, historyCount);
            }
        });
    }

    /**
     * Asks the chat server for a token for the current account, then joins the room when asked.
     */
    public void fetchTokenAsync(final String roomId, final boolean joinAfter) {
        status = STATUS_CONNECTING;
        worker.post(new Runnable() {
            @Override
            public void run() {
                String param = "username=" + encode(AccountPreferences.getUsername(appContext))
                        + "&token=" + encode(AccountPreferences.getLoginToken(appContext));
                JSONObject result = request("token", param);
                String newToken = result == null ? null : result.optString("token", null);
                if (TextUtils.isEmpty(newToken)) {
                    status = STATUS_DISCONNECTED;
                    return;
                }
                token = newToken;
                status = STATUS_CONNECTED;
                if (joinAfter) {
                    join(roomId, 30);
                }
            }
        });
    }

    /**
     * Uses a token already known, then joins the room when asked.
     */
    public void connectAndJoin(String chatToken, final String roomId, final boolean joinAfter) {
        token = chatToken;
        status = STATUS_CONNECTED;
        if (joinAfter) {
            worker.post(new Runnable() {
                @Override
                public void run() {
                    join(roomId, 30);
                }
            });
        }
    }

    public void addMessageListener(UserMessageListener listener) {
        if (listener != null && !userListeners.contains(listener)) {
            userListeners.add(listener);
            listener.onUserMessages(userMessages);
        }
    }

    public void removeMessageListener(UserMessageListener listener) {
        userListeners.remove(listener);
    }

    public void addMessageListener(OnlineCountListener listener) {
        if (listener != null && !countListeners.contains(listener)) {
            countListeners.add(listener);
        }
    }

    public void removeMessageListener(OnlineCountListener listener) {
        countListeners.remove(listener);
    }

    public void addChatRoomView(UserMessageListener view) {
        addMessageListener(view);
    }

    public void removeChatRoomView(UserMessageListener view) {
        removeMessageListener(view);
    }

    /**
     * Runs on the worker thread.
     */
    private static void join(String room, int historyCount) {
        if (TextUtils.isEmpty(room)) {
            return;
        }
        worker.removeCallbacks(POLL_TASK);
        JSONObject result = request("join", "room=" + encode(room) + "&token=" + encode(token)
                + "&count=" + historyCount);
        if (result == null) {
            status = STATUS_DISCONNECTED;
            return;
        }
        roomId = room;
        status = STATUS_CONNECTED;
        synchronized (ChatRoomManager.class) {
            // Rejoining the room whose messages the cache holds goes on after them.
            int cached = userMessages.size();
            if (cached == 0 || !room.equals(userMessages.get(cached - 1).roomId)) {
                lastMessageId = 0;
            }
        }
        handleRoomState(result);
        worker.postDelayed(POLL_TASK, POLL_INTERVAL);
    }

    private static void poll() {
        String room = roomId;
        if (room == null || status != STATUS_CONNECTED) {
            return;
        }
        JSONObject result = request("messages", "room=" + encode(room) + "&token=" + encode(token)
                + "&since=" + lastMessageId);
        if (result != null && room.equals(roomId)) {
            handleRoomState(result);
        }
        if (roomId != null && status == STATUS_CONNECTED) {
            worker.postDelayed(POLL_TASK, POLL_INTERVAL);
        }
    }

    /**
     * Adds the new messages of a join or poll answer to the cache and tells the listeners.
     * The user's own messages are skipped: the chat views echo them when they are sent.
     */
    private static void handleRoomState(JSONObject result) {
        String ownId = appContext == null ? "" : AccountPreferences.getPPuid(appContext);
        boolean changed = false;
        JSONArray list = result.optJSONArray("messages");
        if (list != null) {
            synchronized (ChatRoomManager.class) {
                for (int i = 0; i < list.length(); i++) {
                    ChatMessage message = parseMessage(list.optJSONObject(i));
                    if (message == null || message.id != 0 && message.id <= lastMessageId) {
                        continue;
                    }
                    lastMessageId = Math.max(lastMessageId, message.id);
                    messageCount++;
                    if (!TextUtils.isEmpty(ownId) && ownId.equals(message.userId)) {
                        continue;
                    }
                    userMessages.add(message);
                    changed = true;
                }
            }
        }
        ChatRoomManager target = receiver;
        if (target == null) {
            return;
        }
        if (changed) {
            for (UserMessageListener listener : target.userListeners) {
                listener.onUserMessages(userMessages);
            }
        }
        if (result.has("online")) {
            ArrayList<String> users = new ArrayList<String>();
            JSONArray ids = result.optJSONArray("users");
            if (ids != null) {
                for (int i = 0; i < ids.length(); i++) {
                    users.add(ids.optString(i));
                }
            }
            List<ChatMessageBatch> counts = new ArrayList<ChatMessageBatch>();
            counts.add(new ChatMessageBatch(result.optLong("online", 0L), users));
            for (OnlineCountListener listener : target.countListeners) {
                listener.onOnlineCounts(counts);
            }
        }
    }

    /**
     * One GET to the chat server; the answer's JSON object when its "err" is 0, otherwise null.
     */
    private static JSONObject request(String path, String param) {
        if (appContext == null) {
            return null;
        }
        try {
            BaseLocalModel model = HttpUtils.httpGet(appContext, CHAT_HOST + path, param, TIMEOUT,
                    false, null, false, null, null, 1, false);
            if (model == null || TextUtils.isEmpty(model.getData())) {
                return null;
            }
            JSONObject json = new JSONObject(model.getData());
            return json.optInt("err", 0) == 0 ? json : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
