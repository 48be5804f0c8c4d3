/*
 * Carries the context and credentials of one cookie query; only the context is fixed at
 * construction.
 */
package com.zalnera.android.data.user;

import android.content.Context;

/**
 * Parameters of the passport cookie query.
 */
public class CookieRequest {

	public final Context context;
	public String username;
	public String loginToken;

	public CookieRequest(Context context) {
		this.context = context;
	}
}
