/*
 * Runnable used by FileUploader.uploadAsync: it runs the blocking upload on its own thread and
 * reports the outcome through exactly one RequestCallback method, chosen by exception type. A null
 * callback leaves only the log entries.
 */
package com.zalnera.sdk.passport.upload;

import android.os.Bundle;

import com.zalnera.sdk.passport.RequestCallback;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

final class UploadTask implements Runnable {
	final UploadFile file;
	final String url;
	final Bundle fields;
	final Bundle headers;
	final RequestCallback callback;

	UploadTask(String url, UploadFile file,
						Bundle fields, Bundle headers, RequestCallback callback) {
		this.url = url;
		this.file = file;
		this.fields = fields;
		this.headers = headers;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			HttpResponse resp = FileUploader.upload(url, file, fields, headers);

			if (resp == null) {
				if(callback!=null){
					callback.onUnknownError(new Exception());
				}
				Logger.errorLog("requestAsync resp == null ");
			} else {
				if (callback != null) {
					callback.onSuccess(resp);
				}
			}
		} catch (NetworkException e) {
			if(callback!=null){
				callback.onApiError(e);
			}
			Logger.logException("requestAsync error: " + e, e);
		} catch (MalformedURLException e) {
			if(callback!=null){
				callback.onMalformedUrl(e);
			}
			Logger.logException("requestAsync error: " + e, e);
		} catch (SocketTimeoutException e) {
			if(callback!=null){
				callback.onReadTimeout(e);
			}
			Logger.logException("requestAsync error: " + e, e);
		} catch (ConnectTimeoutException e) {
			if(callback!=null){
				callback.onConnectTimeout(e);
			}
			Logger.logException("requestAsync error: " + e, e);
		} catch (IOException e) {
			if(callback!=null){
				callback.onIoError(e);
			}
			Logger.logException("requestAsync error: " + e, e);
		} catch (ServerException e) {
			if(callback!=null){
				callback.onServerError(e);
			}
		} catch (Exception e) {
			if(callback!=null){
				callback.onUnknownError(e);
			}
			Logger.logException("requestAsync error: " + e, e);
		}
	}

}
