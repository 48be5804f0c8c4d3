package com.zalnera.androidphone.ui.usercenter.template;

import com.zalnera.android.data.model.BaseModel;

import java.util.List;

/**
 * Row model for a local user center section; type follows tag, as mapped by parseType.
 */
public class ListItemData extends BaseModel {

	public int type;
	public String title;
	public String subtitle;
	public String arrowText;
	public String extra;
	public String tag;
	public String iconUrl;
	public String time;
	public String id;
	public List<?> items;

	/**
	 * Maps a section tag to its type: history 1, cache 2, favourite 3, book 4. Unknown or null
	 * tags give -1.
	 */
	public static int parseType(String tag) {
		if ("usercenter_history".equals(tag))
			return 1;

		if ("usercenter_cache".equals(tag))
			return 2;

		if ("usercenter_favourite".equals(tag))
			return 3;
		if ("usercenter_book".equals(tag))
			return 4;
		
		return -1;
	}

	@Override
	public String toString() {
		// Always returns an empty string, so logging this object shows nothing.
		return "";
	}

}
