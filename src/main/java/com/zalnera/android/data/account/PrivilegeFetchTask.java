/*
 * Runs on ThreadPool, fetches the privilege list for one username from DataService, and hands it
 * to AccountUtils.savePrivileges.
 */
package com.zalnera.android.data.account;

import android.content.Context;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.user.Privilege;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;

/**
 * Handles fetching user privileges in a background thread.
 */
final class PrivilegeFetchTask implements Runnable {
	
	final Context context;
	final String username;
	
	PrivilegeFetchTask(Context context, String username) {
		this.context = context;
		this.username = username;
	}

	@Override
	public void run() {
		try {
			// If this call throws, the privilege flags stay unchanged and the error is only
			// logged.
			ArrayList<Privilege> pl = DataService.get(context).getPrivilegeList(username);
			AccountUtils.savePrivileges(context, pl);
		} catch (Exception e) {
			LogUtils.error(e + "");
		}
	}

}
