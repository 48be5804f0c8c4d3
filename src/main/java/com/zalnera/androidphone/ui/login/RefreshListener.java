/*
 * Callback told whether a grade refresh stored new grade data.
 */
package com.zalnera.androidphone.ui.login;

public interface RefreshListener {

	public void onRefreshed(boolean success);
}
