/*
 * Base for background API tasks in login and registration. The constructor keeps a weak context
 * reference and seeds params with shared request fields. Subclasses do the work and fill result
 * and message. onPostExecute then passes the Boolean outcome to deliverResult, which calls the
 * callback unless the task was cancelled.
 */
package com.zalnera.androidphone.ui.login;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.util.PackageUtils;

import java.lang.ref.WeakReference;

/**
 * 登陆注册相关处理任务
 */
public abstract class ApiAsyncTask<T> extends
		AsyncTask {

	/**
	 * 公共请求参数
	 */
	protected static Bundle buildCommonParams(Context context) {
		Bundle params = new Bundle();

        params.putString("from", "aph");
        params.putString("format", "json");
        params.putString("appplt", "aph");
        // Without a context only from, format and appplt are set; version, appid, appver and
        // deviceid are skipped.
        if(context != null) {
            params.putString("version", PackageUtils.getVersionName(context));
            params.putString("appid", context.getPackageName()+"");
            params.putString("appver", PackageUtils.getVersionName(context));
            params.putString("deviceid", DataCommon.getDeviceId(context));
        }

		return params;
	}

	/**
	 * Held weakly so a running task does not keep an activity alive.
	 */
	protected WeakReference<Context> contextRef = null;
	protected Bundle params = new Bundle();
	protected ResultCallback<T> callback = null;
	protected String message = "";
	protected boolean cancelled = false;
	protected T result = null;

	public ApiAsyncTask(Context context, ResultCallback<T> callback) {
		contextRef = new WeakReference<Context>(context);
		this.callback = callback;
		params.putAll(buildCommonParams(context));
	}

	protected void deliverResult(Boolean result) {
		super.onPostExecute(result);
		// The cancelled flag suppresses the callback even if a result still arrives after
		// onCancelled.
		if (!this.cancelled && callback != null) {
			callback.onResult(result, message, this.result);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		this.cancelled = true;
	}

	@Override
	protected void onPostExecute(Object result) {
		// The cast requires the background step to return a Boolean or null; any other type throws
		// ClassCastException here.
		deliverResult((Boolean) result);
	}
}
