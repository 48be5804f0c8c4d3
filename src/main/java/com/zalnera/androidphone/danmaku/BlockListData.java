/*
 * An API response that carries two lists: blocked user names and blocked items.
 */
package com.zalnera.androidphone.danmaku;

import com.zalnera.android.data.model.ApiResponse;

import java.util.ArrayList;

public class BlockListData extends ApiResponse {
	/**
	 * Both lists start out empty, and the getters return these same list objects rather than
	 * copies.
	 */
	private ArrayList<BlockUsername> blockUsers = new ArrayList<BlockUsername>();
	private ArrayList<BlockedItem> blockedItems = new ArrayList<BlockedItem>();
	@Override
	public String toString() {
		return null;
	}
	public ArrayList<BlockUsername> getBlockUsers() {
		return blockUsers;
	}
	
	public ArrayList<BlockedItem> getBlockedItems()
	{
		return blockedItems;
	}
}
