/*
 * Adapts RequestCallback to IUiListener by posting every outcome as a Message to a ResultHandler
 * on the main looper, so the listener always runs on the UI thread. Success is posted as what 0
 * carrying the HttpResponse. Each failure is posted as what 2, with a numeric code in arg1 and a
 * string joined by a "-=-=-=-=-=-=" separator that ResultHandler splits back into message and
 * stack text. It needs PassportSDK.getInstance to have run first, because it takes the main looper
 * from the SDK's stored context.
 */
package com.zalnera.sdk.passport.base;

import android.os.Handler;

import com.zalnera.sdk.passport.IUiListener;
import com.zalnera.sdk.passport.PassportSDK;
import com.zalnera.sdk.passport.RequestCallback;
import com.zalnera.sdk.passport.exception.PassportException;
import com.zalnera.sdk.passport.upload.HttpResponse;
import com.zalnera.sdk.passport.upload.NetworkException;
import com.zalnera.sdk.passport.upload.ServerException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * 将请求回调分发到主线程中调用 IUiListener 的相关回调方法
 */

public class CallbackDispatcher implements RequestCallback {

	private final Handler handler;
	final IUiListener listener;

	public CallbackDispatcher(IUiListener listener) {
		this.listener = listener;
		// Every dispatcher gets its own handler, bound to the main looper.
		handler = new ResultHandler(this, PassportSDK.getContext().getMainLooper());
	}

	/**
	 * 打印异常信息
	 * 
	 * @param t
	 *            需要显示的异常信息
	 * @return 能直接显示的异常信息
	 */
	public static String getStackTraceText(Throwable t) {
		// Returns the message followed by one line per stack frame. A null throwable or a null
		// frame array gives the fixed unknown-error text instead.
		if (t != null && t.getStackTrace() != null) {
			StringBuilder sb = new StringBuilder(String.valueOf(t.getMessage())).append("\n");
			StackTraceElement[] stackTrace = t.getStackTrace();

			for (StackTraceElement element : stackTrace) {
				sb.append(element.toString()).append("\n");
			}

			return sb.toString();
		} else {
			return "未知错误";
		}
	}

	/**
	 * SDK 错误
	 * 
	 * @param exception
	 */
	public void onSdkError(PassportException exception) {
		// The separator lets ResultHandler split the text back into the error message and the
		// stack text.
		String error = exception.getMessage() + "-=-=-=-=-=-=" + getStackTraceText(exception);
		handler.sendMessage(handler.obtainMessage(2, -999, 0, error));
	}

	@Override
	public void onSuccess(final HttpResponse response) {
		// The whole response is passed along, and ResultHandler forwards only its content to
		// onComplete.
		handler.sendMessage(handler.obtainMessage(0, 0, 0, response));
	}

	/**
	 * 服务器端的异常
	 */
	@Override
	public void onServerError(ServerException exception) {
		String error = exception.getMessage() + "-=-=-=-=-=-=" + getStackTraceText(exception);
		// Error codes used here: -101 invalid params, -102 bad URL, -103 API error, -104 connect
		// timeout, -105 read timeout, -106 IO, -107 JSON, -109 server, and -999 for SDK and
		// unknown errors.
		handler.sendMessage(handler.obtainMessage(2, -109, 0, error));
	}

	@Override
	public void onApiError(NetworkException exception) {
		String error = exception.getMessage() + "-=-=-=-=-=-=" + getStackTraceText(exception);
		handler.sendMessage(handler.obtainMessage(2, -103, 0, error));
	}

	@Override
	public void onIoError(IOException exception) {
		String error = "IO异常" + "-=-=-=-=-=-=" + getStackTraceText(exception);
		handler.sendMessage(handler.obtainMessage(2, -106, 0, error));
	}

	@Override
	public void onUnknownError(Exception exception) {
		String error = "未知错误" + "-=-=-=-=-=-=" + getStackTraceText(exception);
		handler.sendMessage(handler.obtainMessage(2, -999, 0, error));
	}

	@Override
	public void onMalformedUrl(MalformedURLException exception) {
		String error = "请求URL错误" + "-=-=-=-=-=-=" + getStackTraceText(exception);
		handler.sendMessage(handler.obtainMessage(2, -102, 0, error));
	}

	@Override
	public void onReadTimeout(SocketTimeoutException exception) {
		String error = "网络响应超时" + "-=-=-=-=-=-=" + getStackTraceText(exception);
		handler.sendMessage(handler.obtainMessage(2, -105, 0, error));
	}

	@Override
	public void onConnectTimeout(ConnectTimeoutException exception) {
		String error = "网络请求超时" + "-=-=-=-=-=-=" + getStackTraceText(exception);
		handler.sendMessage(handler.obtainMessage(2, -104, 0, error));
	}

	public void onJsonError(JSONException exception) {
		String error = "数据解析异常" + "-=-=-=-=-=-=" + getStackTraceText(exception);
		handler.sendMessage(handler.obtainMessage(2, -107, 0, error));
	}

	public void onInvalidParams(Exception exception) {
		String error = "请求参数不正确" + "-=-=-=-=-=-=" + getStackTraceText(exception);
		handler.sendMessage(handler.obtainMessage(2, -101, 0, error));
	}
}
