/*
 * Callback for chat views; ChatRoomManager passes the whole live cache each time and also calls it
 * once when the listener is added.
 */
package com.zalnera.androidphone.rongclound;

import com.zalnera.androidphone.rongclound.model.ChatMessage;
import com.zalnera.androidphone.utils.BoundedCache;

/**
 * Told, on the polling thread, whenever the room's message cache has changed.
 */
public interface UserMessageListener {

    void onUserMessages(BoundedCache<ChatMessage> messages);
}
