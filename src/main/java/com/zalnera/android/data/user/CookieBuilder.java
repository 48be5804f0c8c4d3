/*
 * Fetches a user's login cookies from the passport server with one blocking GET and turns the
 * result into a CookieInfo. buildCookieInfo must run first: it also stores the cookie domains that
 * getCookieUrlInfo returns afterwards, so the two calls share state on the instance.
 */
package com.zalnera.android.data.user;

import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the passport server for the login cookies of a user.
 * Response: {"errorCode":0,"message":"","result":{"PPKey":"..","PPName":"..","UDI":"..",
 * "ppToken":"..","BlogBind":"..","domains":[".accounts.example", ...]}}
 */
public class CookieBuilder {

	static final String COOKIE_URL = "https://api.passport.example/v3/query/cookies.do";

	private final CookieRequest request;
	private String cookieUrlInfo = "";

	public CookieBuilder(CookieRequest request) {
		this.request = request;
	}

	/**
	 * Throws when the request fails or the server answers with an error.
	 */
	public CookieInfo buildCookieInfo() throws Exception {
		// A null username or token is sent as an empty value instead of throwing here.
		String param = "username=" + URLEncoder.encode(nonNull(request.username), "UTF-8")
				+ "&token=" + URLEncoder.encode(nonNull(request.loginToken), "UTF-8")
				+ "&format=json";
		BaseLocalModel model = HttpUtils.httpGet(request.context, COOKIE_URL, param, 10000, false, null, false, null, null, 1, false);
		String data = model == null ? null : model.getData();
		if (data == null) {
			throw new Exception("no cookie response");
		}
		JSONObject json = new JSONObject(data);
		// A missing errorCode reads as -1, so an answer without one is treated as an error too;
		// the server's message goes into the exception text.
		if (json.optInt("errorCode", -1) != 0) {
			throw new Exception("cookie query failed: " + json.optString("message"));
		}
		// getJSONObject throws when result is missing, so a success code without a result still
		// fails.
		JSONObject result = json.getJSONObject("result");
		CookieInfo info = new CookieInfo();
		info.ppKey = result.optString("PPKey");
		info.ppName = result.optString("PPName");
		info.udi = result.optString("UDI");
		info.ppToken = result.optString("ppToken");
		info.blogBind = result.optString("BlogBind");

		// info.json is rebuilt from the five values just read rather than copied from the answer,
		// so domains and any other keys are left out; missing values are stored as empty strings.
		JSONObject cookies = new JSONObject();
		cookies.put("PPKey", info.ppKey);
		cookies.put("PPName", info.ppName);
		cookies.put("UDI", info.udi);
		cookies.put("ppToken", info.ppToken);
		cookies.put("BlogBind", info.blogBind);
		info.json = cookies.toString();

		JSONArray domains = result.optJSONArray("domains");
		// Kept as the array's JSON text, e.g. [".accounts.example"]; without a domains array it
		// becomes "", and a call that throws earlier leaves the previous value in place.
		cookieUrlInfo = domains == null ? "" : domains.toString();
		return info;
	}

	/**
	 * The cookie domains of the last buildCookieInfo as a JSON array, or "".
	 */
	public String getCookieUrlInfo() {
		return cookieUrlInfo;
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}
}
