/*
 * Shows a snapshot of chat messages in a ListView with two row layouts. setMessages copies the
 * cache and records the current user's id. getItemViewType compares each row's userId with that
 * id, and getView inflates the right or left layout by that type, then fills in content, name and
 * avatar. Rows change only when setMessages is called again.
 */
package com.zalnera.androidphone.rongclound.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.rongclound.model.ChatMessage;
import com.zalnera.androidphone.utils.BoundedCache;

import java.util.ArrayList;

import zalnera.fresco.AsyncImageView;

/**
 * Chat list adapter that shows the user's own messages with the right-side layout and everyone
 * else's with the left-side layout.
 */
public class HalfChatAdapter extends BaseAdapter {

	/**
	 * Null until the first setMessages, which makes getCount return 0.
	 */
	private ArrayList<ChatMessage> messages;
    
    private String ppUid;

    private Context context;

    /**
     * The context is used to inflate rows and to read the account.
     */
    public HalfChatAdapter(Context context) {
        this.context = context;
    }

    public ChatMessage getMessage(int position) {
    	// Out-of-range positions return null instead of throwing; negative positions are not
    	// guarded.
    	if (messages != null && position < messages.size()) {
    		return messages.get(position);
    	} else {
        	return null;
    	}
    }

    public void setMessages(BoundedCache<ChatMessage> messages) {
        
    	// Captures the current user id for row typing; it is empty when logged out, so no row
    	// counts as the user's own.
    	if (AccountPreferences.getLogin(context)) {
          ppUid = AccountPreferences.getPPuid(context);
      } else {
          ppUid = "";
      }

        // Created once and refilled in place.
        if (this.messages == null) {
            this.messages = new ArrayList<ChatMessage>();
        }

        // Cleared even when messages is null, so passing null empties the list.
        this.messages.clear();

        if (messages != null) {
            // Copies a snapshot so later changes to the cache do not show until the next call.
            this.messages.addAll(messages.getAll());
        }

        // Android expects adapter changes on the main thread, and UserMessageListener calls arrive
        // on the polling thread, so callers from there must post to the main thread first.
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
        // Ids are positions, so they change whenever the list is refilled.
        return position;
    }
    
    @Override
    public int getViewTypeCount() {
    	// Two row types: 0 is the user's own message, 1 is anyone else's.
    	return 2;
    }

    @Override
    public int getItemViewType(int position) {
    	// An out-of-range position falls back to type 0.
    	int type = 0;
    	ChatMessage message = this.getMessage(position);
    	if (message != null) {
    		// ppUid is set only in setMessages, so calling this before any setMessages call fails
    		// on null.
    		type = ppUid.equals(message.userId) ? 0 : 1;
            LogUtils.info("alexUsername-------" + type);
    	}
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // The holder keeps the three views, so findViewById runs only once per inflated row.
        ChatMessageWithTimeViewHolder holder;
        if (convertView == null) {
        	// The layout is chosen only on inflate; recycled views match because getViewTypeCount
        	// keeps the pools apart.
        	if (this.getItemViewType(position) == 0) {
        		view = View.inflate(context, R.layout.live_chatitem_r, null);	
        	} else {
        		view = View.inflate(context, R.layout.live_chatitem_l, null);
        	}
            holder = new ChatMessageWithTimeViewHolder();
            holder.avatarView = (AsyncImageView) view.findViewById(R.id.avatar);
            holder.titleView = (TextView) view.findViewById(R.id.name);
            // The view stored as timeView is R.id.msg and shows the message content.
            holder.timeView = (TextView) view.findViewById(R.id.msg);
            view.setTag(holder);
        } else {
        	view = convertView;
            holder = (ChatMessageWithTimeViewHolder) view.getTag();
        }

        ChatMessage message = this.getMessage(position);
        if (message != null) {
        	holder.timeView.setText(message.content);
        	holder.titleView.setText(message.userName);
        		holder.avatarView.setCircleImageUrl(message.avatarUrl, R.drawable.avatar_online);	
        }

        return view;
    }

}
