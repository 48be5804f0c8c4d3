/*
 * Builds one ticket from a JSON object using optional lookups, so missing keys become empty
 * strings and a missing status becomes 0.
 */
package com.zalnera.androidphone.ui.usercenter.ticket;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 一张观影券. status: 2 未使用, 1 已使用, 0 已过期
 */
public class MovieTicketInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public int status;
	public String validateTime;
	public String usedTime;

	/**
	 * Returns null only for a null object; no key is required.
	 */
	static MovieTicketInfo parse(JSONObject json) {
		if (json == null) {
			return null;
		}
		MovieTicketInfo info = new MovieTicketInfo();
		info.id = json.optString("id");
		info.name = json.optString("name");
		// A missing status defaults to 0, which reads as expired.
		info.status = json.optInt("status", 0);
		info.validateTime = json.optString("validateTime");
		info.usedTime = json.optString("usedTime");
		return info;
	}
}
