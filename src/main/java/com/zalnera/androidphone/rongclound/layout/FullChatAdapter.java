/*
 * List adapter for the full-screen chat that keeps its own ArrayList snapshot of a BoundedCache of
 * ChatMessage and binds each row's circular avatar and text. FullChatRoomView and its helper tasks
 * push new contents through setMessages, which refills the snapshot and notifies the list.
 */
package com.zalnera.androidphone.rongclound.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.androidphone.rongclound.model.ChatMessage;
import com.zalnera.androidphone.utils.BoundedCache;

import java.util.ArrayList;

import zalnera.fresco.AsyncImageView;

class FullChatAdapter extends BaseAdapter {

    private ArrayList<ChatMessage> messages;

    private String ppUid;

    private Context context;

    public FullChatAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns null before the first setMessages; after that, an out-of-range position makes
     * ArrayList.get throw.
     */
    public ChatMessage getMessage(int position) {
        return messages == null ? null : messages.get(position);
    }

    /**
     * Clears and refills the private list from the cache's getAll, so later additions to the cache
     * stay hidden until this runs again; a null cache leaves an empty list.
     */
    public void setMessages(BoundedCache<ChatMessage> messages) {

        ppUid = AccountPreferences.getPPuid(context);

        if (this.messages == null) {
            this.messages = new ArrayList<ChatMessage>();
        }

        this.messages.clear();

        if (messages != null) {
            this.messages.addAll(messages.getAll());
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessageViewHolder holder;
        // New rows cache their two child views in a tag holder and recycled rows reuse it, so a
        // null message leaves the old row's content in place.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.full_room_chatitem_l, null);
            holder = new ChatMessageViewHolder();
            holder.avatarView = (AsyncImageView) convertView.findViewById(R.id.avatar);
            holder.contentView = (TextView) convertView.findViewById(R.id.msg);
            convertView.setTag(holder);
        } else {
            holder = (ChatMessageViewHolder) convertView.getTag();
        }

        ChatMessage message = this.getMessage(position);
        if (message != null) {
            holder.avatarView.setCircleImageUrl(message.avatarUrl, R.drawable.avatar_online);
            holder.contentView.setText(message.content);
        }

        return convertView;
    }

}
