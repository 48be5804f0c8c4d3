/*
 * Serializable chat message holding a timestamp and a list of user id strings; the constructor
 * stores the given list itself, not a copy.
 */
package com.zalnera.androidphone.rongclound.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatMessageBatch extends ChatMessageBase implements Serializable {

	public long timestamp;
	public ArrayList<String> userIds;
	
	public ChatMessageBatch(long timestamp, ArrayList<String> userIds) {
		this.timestamp = timestamp;
		this.userIds = userIds;
	}
	
}
