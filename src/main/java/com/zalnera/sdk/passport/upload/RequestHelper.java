/*
 * Builds the shared Bundle parameters and performs passport HTTP calls. sendRequest checks
 * connectivity, then request starts a new thread with an AsyncRequest for each call. The blocking
 * request overload opens a connection, writes the query or form body, reads the whole reply as
 * UTF-8 and returns it in an HttpResponse, throwing on a non-2xx status. Every call disconnects in
 * its finally block.
 */
package com.zalnera.sdk.passport.upload;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.sdk.passport.PassportSDK;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.sdk.passport.RequestCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 通行证请求的参数构造与 HTTP 发送
 */
public final class RequestHelper {

	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 20 * 1000;

	private RequestHelper() {
	}

	/**
	 * 所有接口共有的参数: 返回格式, appkey, 渠道
	 */
	public static Bundle createBaseParams(Context context) {
		Bundle params = new Bundle();
		params.putString("format", "json");
		PassportSDK sdk = PassportSDK.getInstance(context);
		// Empty SDK values are left out entirely rather than sent as empty fields.
		putIfNotEmpty(params, "appkey", sdk.getAppkey());
		putIfNotEmpty(params, "channel", sdk.getAppChannel());
		return params;
	}

	/**
	 * 基本参数再加上平台和版本号
	 */
	public static Bundle createParams(Context context) {
		Bundle params = createBaseParams(context);
		putIfNotEmpty(params, "appplt", PassportSDK.getInstance(context).getAppPlt());
		params.putString("appver", AppInfo.getVersionName(context));
		return params;
	}

	private static void putIfNotEmpty(Bundle params, String key, String value) {
		if (!TextUtils.isEmpty(value)) {
			params.putString(key, value);
		}
	}

	/**
	 * 在后台线程发送请求, 结果交给 callback
	 */
	public static void request(Context context, String url, Bundle params, Bundle headers, String method, int mode,
			RequestCallback callback) {
		// Each call starts its own thread, and nothing limits how many run at once.
		new Thread(new AsyncRequest(context, url, params, headers, method, mode, callback)).start();
	}

	/**
	 * 同 request, 但没有网络时直接回调 onApiError, 不再发起请求
	 */
	public static void sendRequest(Context context, String url, Bundle params, Bundle headers, String method, int mode,
			RequestCallback callback) {
		// A null context skips the connectivity check and goes straight to request.
		if (context != null && !NetworkUtil.isNetworkAvailable(context)) {
			if (callback != null) {
				callback.onApiError(new NetworkException("网络不可用"));
			}
			return;
		}
		request(context, url, params, headers, method, mode, callback);
	}

	/**
	 * 同步请求. method 为 "GET" 时参数拼在 URL 上, 其它方法以表单形式放在请求体中;
	 * headers 逐项作为请求头. mode 保留给调用方区分请求类型, 发送方式相同.
	 * 非 2xx 状态抛出 ServerException.
	 */
	public static HttpResponse request(Context context, String url, Bundle params, Bundle headers, String method,
			int mode) throws IOException, NetworkException, ServerException {
		if (TextUtils.isEmpty(url)) {
			throw new NetworkException("url is empty");
		}
		// An empty method counts as GET; otherwise method is non-empty, so toUpperCase below never
		// sees null.
		boolean isGet = TextUtils.isEmpty(method) || "GET".equalsIgnoreCase(method);
		String query = buildQueryString(params, true);
		String target = url;
		if (isGet && !TextUtils.isEmpty(query)) {
			// Picks the joiner: "a" gives "a?q", "a?x=1" gives "a?x=1&q", and "a?" or "a?x=1&"
			// have q appended directly.
			target = url + (url.indexOf('?') < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&")) + query;
		}

		// goes through the app's connection helper so the local-server setting applies here too
		HttpURLConnection conn = HttpUtils.openConnection(target);
		Logger.info("request => " + conn.getURL().getHost() + conn.getURL().getPath());
		InputStream is = null;
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.setRequestMethod(isGet ? "GET" : method.toUpperCase());
			conn.setRequestProperty("Charset", "UTF-8");
			if (headers != null) {
				for (String key : headers.keySet()) {
					conn.setRequestProperty(key, headers.getString(key));
				}
			}
			byte[] body = null;
			if (!isGet) {
				// The same encoded query becomes the form body, and its exact byte length is set
				// so the body streams without buffering.
				body = (query == null ? "" : query).getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(body.length);
			}
			try {
				conn.connect();
			} catch (SocketTimeoutException e) {
				// kept apart from read timeouts, which arrive as SocketTimeoutException later
				throw new ConnectTimeoutException("connect timeout: " + e.getMessage());
			}
			// Written after connect and before getResponseCode, which then waits for the reply.
			if (body != null) {
				OutputStream os = conn.getOutputStream();
				try {
					os.write(body);
					os.flush();
				} finally {
					os.close();
				}
			}

			int status = conn.getResponseCode();
			is = status / 100 == 2 ? conn.getInputStream() : conn.getErrorStream();
			// The error body is read too, which drains the stream before the exception, but its
			// text is then dropped.
			String content = readStream(is);
			if (status / 100 != 2) {
				throw new ServerException("HTTP请求状态异常:" + status);
			}
			HttpResponse response = new HttpResponse(content);
			// errorCode 0 only means the HTTP exchange succeeded; the body is not inspected here.
			response.errorCode = 0;
			response.message = conn.getResponseMessage();
			return response;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Logger.errorLog("close response stream error: " + e);
				}
			}
			conn.disconnect();
		}
	}

	/**
	 * key=value&key=value; encode 为 true 时按 UTF-8 做 URL 编码. null 值按空串处理.
	 */
	public static String buildQueryString(Bundle params, boolean encode) {
		// Empty or null params give "", which request treats as no query and an empty body.
		if (params == null || params.isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String key : params.keySet()) {
			Object value = params.get(key);
			// Non-string values such as ints are added as String.valueOf text, and keys follow the
			// Bundle's own iteration order.
			String text = value == null ? "" : String.valueOf(value);
			if (sb.length() > 0) {
				sb.append('&');
			}
			if (encode) {
				try {
					// URLEncoder turns a space into "+" and "@" into "%40".
					sb.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(text, "UTF-8"));
				} catch (Exception e) {
					sb.append(key).append('=').append(text);
				}
			} else {
				sb.append(key).append('=').append(text);
			}
		}
		return sb.toString();
	}

	private static String readStream(InputStream is) throws IOException {
		if (is == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = is.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toString("UTF-8");
	}
}
