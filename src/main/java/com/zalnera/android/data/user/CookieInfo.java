/*
 * Plain holder of the passport cookie values, with public fields that other code fills and reads.
 */
package com.zalnera.android.data.user;

/**
 * Passport cookies of the logged-in user. json holds the same values as a JSON object keyed by
 * cookie name.
 */
public class CookieInfo {

	public String ppKey;
	public String ppName;
	public String udi;
	public String ppToken;
	public String blogBind;
	public String json;
}
