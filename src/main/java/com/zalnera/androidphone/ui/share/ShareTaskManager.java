/*
 * Process-wide registry that holds pending share tasks between the caller and the activity that
 * runs them. addTask stores a ShareTask under an id taken from the current time, and runTask
 * executes the matching task and then removes it. Only the application context is kept, so the
 * singleton does not hold on to an activity.
 */
package com.zalnera.androidphone.ui.share;

import android.content.Context;

import com.zalnera.android.util.LogUtils;

import java.util.HashMap;

public class ShareTaskManager {

	private Context appContext;
	private HashMap<Long, ShareTask> tasks;
	
	private ShareTaskManager(Context appContext) {
		this.appContext = appContext.getApplicationContext();
		this.tasks = new HashMap<Long, ShareTask>();
	}

	private static ShareTaskManager instance;
	
	/**
	 * Creates the instance on first call and returns the same one afterwards; later context
	 * arguments are ignored.
	 */
	public static ShareTaskManager getInstance(Context appContext) {
		if (instance == null) {
			instance = new ShareTaskManager(appContext);
		}
		return instance;
	}
	
	public long addTask(int channelId, 
			ShareData info, 
			ShareCallback callback) {
		long taskId = System.currentTimeMillis();
		ShareTask task = new ShareTask(channelId, info, callback);
		tasks.put(taskId, task);
		
		LogUtils.error("share task list size : " + tasks.size());
		
		return taskId;
	}
	
	public void runTask(long taskId) {
		ShareTask task = tasks.get(taskId);
		if (task != null) {
			task.execute();
		}
		// Removal runs even when no task matched, so a repeated or unknown id has no further
		// effect.
		removeTask(taskId);
	}
	
	public void removeTask(long taskId) {
		tasks.remove(taskId);
		LogUtils.error("share task list size : " + tasks.size());
	}
	
	public ShareTask getTask(long taskId) {
		return tasks.get(taskId);
	}
}
