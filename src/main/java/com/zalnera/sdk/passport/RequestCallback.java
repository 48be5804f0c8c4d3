/*
 * Request outcome callback with one method per failure kind, so a success and each network,
 * server, timeout or parse failure can be handled separately. CallbackDispatcher turns each of
 * these into a numbered error code for the UI listener.
 */
package com.zalnera.sdk.passport;

import com.zalnera.sdk.passport.upload.HttpResponse;
import com.zalnera.sdk.passport.upload.NetworkException;
import com.zalnera.sdk.passport.upload.ServerException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 请求回调, 错误会分别进行处理, 成功/失败
 *
 */
public interface RequestCallback {

	void onSuccess(HttpResponse httpResponse);

	void onServerError(ServerException e);

	void onApiError(NetworkException e);

	void onIoError(IOException e);

	void onUnknownError(Exception e);

	void onMalformedUrl(MalformedURLException e);

	void onReadTimeout(SocketTimeoutException e);

	void onConnectTimeout(ConnectTimeoutException e);
}
