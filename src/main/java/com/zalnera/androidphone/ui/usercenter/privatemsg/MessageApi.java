/*
 * Wraps the message endpoints as blocking HTTP calls. Every call starts from accountParams, so
 * each request carries the stored username and login token. fetch adds type and any paging extras
 * and parses the list. markRead and delete both go through post with a comma-separated id string.
 * Every failure, network or JSON, comes back as null or false instead of an exception.
 */
package com.zalnera.androidphone.ui.usercenter.privatemsg;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.message.MessageItem;
import com.zalnera.sdk.passport.upload.HttpResponse;
import com.zalnera.sdk.passport.upload.RequestHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 站内消息接口: 列表, 标记已读, 删除. 都带上当前账号的 username 和 token, 同步执行.
 */
public final class MessageApi {

	static final String LIST_URL = "https://api.message.example/v1/messages";
	static final String READ_URL = "https://api.message.example/v1/messages/read";
	static final String DELETE_URL = "https://api.message.example/v1/messages/delete";

	private MessageApi() {
	}

	static Bundle accountParams(Context context) {
		Bundle params = new Bundle();
		params.putString("format", "json");
		params.putString("username", AccountPreferences.getUsername(context));
		params.putString("token", AccountPreferences.getLoginToken(context));
		return params;
	}

	/**
	 * 返回 null 表示请求或解析失败
	 */
	static List<MessageItem> fetch(Context context, String type, Bundle extra) {
		Bundle params = accountParams(context);
		params.putString("type", type);
		if (extra != null) {
			// Extra values are put last, so a key in extra such as type overrides the one set
			// above.
			params.putAll(extra);
		}
		try {
			HttpResponse response = RequestHelper.request(context, LIST_URL, params, null, "GET", 0);
			return parse(response.content);
		} catch (Exception e) {
			return null;
		}
	}

	static List<MessageItem> parse(String content) throws Exception {
		JSONObject json = new JSONObject(content);
		// A missing errorCode defaults to -1, so only an explicit 0 counts as success.
		if (json.optInt("errorCode", -1) != 0) {
			return null;
		}
		JSONArray array = json.optJSONArray("result");
		// The list may arrive either as result itself or nested as result.items; if neither is
		// present the result is an empty list, not null.
		if (array == null) {
			JSONObject result = json.optJSONObject("result");
			array = result == null ? null : result.optJSONArray("items");
		}
		List<MessageItem> items = new ArrayList<MessageItem>();
		if (array == null) {
			return items;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			// Entries that are not JSON objects are skipped, so the returned list can be shorter
			// than the array.
			if (obj == null) {
				continue;
			}
			MessageItem item = MessageItem.parse(obj);
			items.add(item);
		}
		return items;
	}

	/**
	 * ids 为逗号分隔的消息 id; 成功返回 true
	 */
	public static boolean post(Context context, String url, String ids) {
		// Empty or null ids return false without sending a request.
		if (TextUtils.isEmpty(ids)) {
			return false;
		}
		Bundle params = accountParams(context);
		params.putString("ids", ids);
		try {
			HttpResponse response = RequestHelper.request(context, url, params, null, "POST", 0);
			return new JSONObject(response.content).optInt("errorCode", -1) == 0;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean markRead(Context context, String ids) {
		return post(context, READ_URL, ids);
	}

	public static boolean delete(Context context, String ids) {
		return post(context, DELETE_URL, ids);
	}
}
