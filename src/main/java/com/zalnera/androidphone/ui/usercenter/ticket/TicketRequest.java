/*
 * Runs one ticket query as an AsyncTask. onPreExecute reports the start. doInBackground reads the
 * stored login, calls the ticket endpoint and parses the reply. onPostExecute then reports the
 * total and after it the list. A null list means any failure, including not being logged in, a
 * nonzero errorCode or an exception, while an empty list means success with no tickets. The total
 * field carries the parsed count from the worker thread to the main thread.
 */
package com.zalnera.androidphone.ui.usercenter.ticket;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.sdk.passport.upload.HttpResponse;
import com.zalnera.sdk.passport.upload.RequestHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 查询当前账号的观影券. execute() 不带参数查询全部; execute(status, page, pageSize) 查询一页.
 * 应答 {"errorCode":0,"result":{"total":n,"tickets":[{id,name,status,validateTime,usedTime}]}}
 */
public class TicketRequest extends AsyncTask<Integer, Void, ArrayList<MovieTicketInfo>> {

	static final String TICKET_URL = "https://api.accounts.example/v3/query/movietickets.do";

	private final Context context;
	private final TicketListCallback callback;
	/**
	 * Stays -1 when the request fails before parsing, so the end of progress reports -1 for an
	 * unknown total.
	 */
	private int total = -1;

	public TicketRequest(Context context, TicketListCallback callback) {
		// Keeps the application context, so the running task does not hold on to an activity.
		this.context = context.getApplicationContext();
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		if (callback != null) {
			callback.onProgress(true, 0);
		}
	}

	@Override
	protected ArrayList<MovieTicketInfo> doInBackground(Integer... args) {
		if (!AccountPreferences.getLogin(context)) {
			return null;
		}
		Bundle params = new Bundle();
		params.putString("format", "json");
		params.putString("username", AccountPreferences.getUsername(context));
		params.putString("token", AccountPreferences.getLoginToken(context));
		// Paging needs all three integers, in the order status, page, page size; fewer than three
		// arguments query everything.
		if (args != null && args.length >= 3) {
			params.putString("status", String.valueOf(args[0]));
			params.putString("pageno", String.valueOf(args[1]));
			params.putString("pagesize", String.valueOf(args[2]));
		}
		try {
			HttpResponse response = RequestHelper.request(context, TICKET_URL, params, null, "GET", 0);
			JSONObject json = new JSONObject(response.content);
			// A missing errorCode reads as -1 and counts as failure.
			if (json.optInt("errorCode", -1) != 0) {
				return null;
			}
			JSONObject result = json.optJSONObject("result");
			ArrayList<MovieTicketInfo> list = new ArrayList<MovieTicketInfo>();
			// A reply without a result object is a success with zero tickets.
			if (result == null) {
				total = 0;
				return list;
			}
			JSONArray array = result.optJSONArray("tickets");
			for (int i = 0; array != null && i < array.length(); i++) {
				// Entries that are not JSON objects parse to null and are skipped.
				MovieTicketInfo info = MovieTicketInfo.parse(array.optJSONObject(i));
				if (info != null) {
					list.add(info);
				}
			}
			// The total falls back to the parsed count. For example, three tickets and no total
			// key give 3.
			total = result.optInt("total", list.size());
			return list;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(ArrayList<MovieTicketInfo> tickets) {
		if (callback == null) {
			return;
		}
		// The end of progress comes before the result, with the total that was set in the
		// background.
		callback.onProgress(false, total);
		callback.onResult(tickets != null, tickets);
	}
}
