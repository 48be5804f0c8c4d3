/*
 * Callback that ChatRoomManager uses to hand online counts to views; it fires only for answers
 * that carry an online field.
 */
package com.zalnera.androidphone.rongclound;

import com.zalnera.androidphone.rongclound.model.ChatMessageBatch;

import java.util.List;

/**
 * Told, on the polling thread, about the room's audience. In each batch {@code timestamp} holds
 * the online count and {@code userIds} the ids of the users the server listed; the newest batch is
 * last.
 */
public interface OnlineCountListener {

    void onOnlineCounts(List<ChatMessageBatch> counts);
}
