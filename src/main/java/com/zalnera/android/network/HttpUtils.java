/*
 * Performs HTTP GETs with HttpURLConnection and returns the body in a BaseLocalModel. httpGet may
 * answer from LocalCacheManager first; otherwise it builds the full URL with joinQuery and calls
 * fetch up to tries times, filling one model across all attempts. openConnection is the only place
 * a connection is opened, and it can send hosts ending in ".example" to the server named by a
 * system property. Nothing here keeps state between calls apart from the cache manager.
 */
package com.zalnera.android.network;

import android.content.Context;
import android.util.Pair;

import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * The app's HTTP layer (HttpURLConnection).
 */
public class HttpUtils {

    /**
     * System property naming a stand-in server (e.g. "http://127.0.0.1:8089"). When it is set,
     * requests for hosts ending in ".example" go there instead, with the same path and query.
     */
    public static final String SERVER_PROPERTY = "ppfinance.server";

    /**
     * This header carries the intended host whenever a request is rerouted to the property's
     * server.
     */
    public static final String ORIGINAL_HOST_HEADER = "X-Original-Host";

    /**
     * Opens a connection for url. With the ppfinance.server property set and a ".example" host,
     * the connection goes to that server instead and carries the original host in the
     * X-Original-Host header.
     */
    public static HttpURLConnection openConnection(String url) throws IOException {
        URL target = new URL(url);
        String server = System.getProperty(SERVER_PROPERTY);
        String host = target.getHost();
        // An empty property counts as unset, and only hosts ending in ".example" are rerouted;
        // every other host is connected to as given.
        if (server != null && server.length() > 0 && host != null && host.endsWith(".example")) {
            String base = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
            String file = target.getFile();
            HttpURLConnection conn = (HttpURLConnection) new URL(base + (file.length() == 0 ? "/" : file)).openConnection();
            conn.setRequestProperty(ORIGINAL_HOST_HEADER, host);
            return conn;
        }
        return (HttpURLConnection) target.openConnection();
    }

    /** url joined with a query that may or may not start with "?"; null or "" adds nothing. */
    static String joinQuery(String url, String param) {
        if (param == null) {
            return url;
        }
        // One leading "?" or "&" is dropped, so "&a=1" becomes "a=1".
        String query = param.startsWith("?") || param.startsWith("&") ? param.substring(1) : param;
        if (query.length() == 0) {
            return url;
        }
        // Without a "?" the query starts one. Otherwise it is appended with "&", unless url
        // already ends in "?" or "&": "u?x=1" plus "a=1" gives "u?x=1&a=1".
        if (url.indexOf('?') < 0) {
            return url + "?" + query;
        }
        return url.endsWith("?") || url.endsWith("&") ? url + query : url + "&" + query;
    }

    /**
     * GET url with the query param. Never returns null: on failure the model's data is null and
     * its errorCode the HTTP status (0 when nothing came back).
     *
     * @param timeout    connect and read timeout, ms
     * @param gzip       ask for a gzip-encoded answer
     * @param headers    extra request headers, may be null
     * @param noRedirect do not follow redirects
     * @param charset    charset of the answer; null for UTF-8
     * @param userAgent  user agent; null for the app's own
     * @param tries      attempts before giving up (at least one)
     * @param useCache   answer from LocalCacheManager when it holds a fresh copy for url
     */
    public static BaseLocalModel httpGet(Context context, String url, String param, int timeout, boolean gzip,
            Map<String, String> headers, boolean noRedirect, String charset, String userAgent, int tries,
            boolean useCache) {
        BaseLocalModel model = new BaseLocalModel();
        // A null or empty url returns an empty model without sending any request.
        if (url == null || url.length() == 0) {
            return model;
        }
        if (context != null) {
            // init runs on every call that has a context, before the cache is read.
            LocalCacheManager.getInstance().init(context);
        }
        if (useCache) {
            // The cache key is url without param, so requests that differ only in param share one
            // entry.
            Pair<Long, String> cached = LocalCacheManager.getInstance().get(url, false);
            if (cached != null) {
                // A cache hit returns without setting errorCode.
                model.setData(cached.second);
                return model;
            }
        }
        String fullUrl = joinQuery(url, param);
        // A tries value of 0 or less still makes one attempt.
        int attempts = Math.max(tries, 1);
        for (int i = 0; i < attempts; i++) {
            // Attempts run back to back with no delay. errorCode keeps the last status any attempt
            // received, because an attempt that fails before getting a response does not reset it.
            if (fetch(fullUrl, timeout, gzip, headers, noRedirect, charset, userAgent, model)) {
                break;
            }
        }
        return model;
    }

    private static boolean fetch(String url, int timeout, boolean gzip, Map<String, String> headers,
            boolean noRedirect, String charset, String userAgent, BaseLocalModel model) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = openConnection(url);
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            // Redirects are followed unless noRedirect is set.
            conn.setInstanceFollowRedirects(!noRedirect);
            // HttpURLConnection's own caching is turned off; the only cache is LocalCacheManager
            // in httpGet.
            conn.setUseCaches(false);
            conn.setRequestProperty("User-Agent", userAgent != null ? userAgent : NetworkUtils.getUserAgent());
            if (gzip) {
                conn.setRequestProperty("Accept-Encoding", "gzip");
            }
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // Extra headers are set after User-Agent and Accept-Encoding, so they can
                    // override both.
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // The status is stored before it is checked, so a non-2xx attempt still leaves its
            // code in the model.
            int code = conn.getResponseCode();
            model.setErrorCode(code);
            if (code < 200 || code >= 300) {
                // Only the host and path are logged, never the query.
                LogUtils.warn("http " + code + " for " + conn.getURL().getHost() + conn.getURL().getPath());
                return false;
            }
            in = conn.getInputStream();
            // Decompression follows the response's Content-Encoding header, not the gzip flag.
            if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole body is buffered in 8 KB reads before decoding, so a multibyte character
            // split across two reads still decodes correctly.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // An unknown charset name throws UnsupportedEncodingException, which the catch below
            // turns into a failed attempt.
            model.setData(new String(out.toByteArray(), charset != null ? charset : "UTF-8"));
            return true;
        } catch (Exception e) {
            LogUtils.error("http get error " + e);
            return false;
        } finally {
            // Closing the outermost stream also closes the streams it wraps; disconnect then
            // releases the connection whatever the outcome.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtils.error("close stream error " + e);
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
