/*
 * Fetches recommendations for one tag on a new thread and reports them to a listener on that same
 * thread. load starts the thread. fetch builds the query from the tag and the stored username,
 * checks errorCode, and maps each result entry through RecommendInfo.parse. An error code, a
 * network failure or bad JSON all give null, which the listener receives as a failed load.
 */
package com.zalnera.androidphone.ui.usercenter.recommend;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.sdk.passport.upload.HttpResponse;
import com.zalnera.sdk.passport.upload.RequestHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 在后台线程按标签拉取推荐内容.
 * 应答 {"errorCode":0,"result":[{id,typeId,title,subTitle,coverUrl,imageUrl,...}]}
 */
class RecommendLoader {

	static final String RECOMMEND_URL = "http://api.finance.vendor.example/recommend/tag";

	private final Context context;
	private final String tagName;
	private final RecommendLoadListener listener;

	RecommendLoader(Context context, String tagName, RecommendLoadListener listener) {
		// A null context throws here, and the loader keeps only the application context, never the
		// caller's own.
		this.context = context.getApplicationContext();
		this.tagName = tagName;
		this.listener = listener;
	}

	void load() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<RecommendInfo> items = fetch();
				if (listener != null) {
					listener.onResult(items != null, items);
				}
			}
		}).start();
	}

	private ArrayList<RecommendInfo> fetch() {
		Bundle params = new Bundle();
		params.putString("format", "json");
		params.putString("tag", tagName);
		params.putString("username", AccountPreferences.getUsername(context));
		try {
			HttpResponse response = RequestHelper.request(context, RECOMMEND_URL, params, null, "GET", 0);
			JSONObject json = new JSONObject(response.content);
			if (json.optInt("errorCode", -1) != 0) {
				return null;
			}
			ArrayList<RecommendInfo> list = new ArrayList<RecommendInfo>();
			JSONArray array = json.optJSONArray("result");
			// A missing result array gives an empty list, which still counts as success.
			for (int i = 0; array != null && i < array.length(); i++) {
				RecommendInfo info = RecommendInfo.parse(array.optJSONObject(i));
				if (info != null) {
					list.add(info);
				}
			}
			return list;
		} catch (Exception e) {
			return null;
		}
	}
}
