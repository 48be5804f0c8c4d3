/*
 * Parses the query part of a URL by splitting on '&' and '=' without any decoding, either to read
 * one parameter or to rebuild the URL without the app-only ones. Both paths take the query as the
 * text between the first '?' and the next '#'. formatUrl puts the fragment back at the end.
 */
package com.zalnera.androidphone.utils;

import android.text.TextUtils;

/**
 * Reads and strips query parameters of app links and web URLs, e.g. "share" in
 * "http://h5.example/a?share=1&app_title=0".
 */
public class UrlParamUtil {

    /**
     * Parameters that only steer the app's web screen; they are dropped before a URL is shared.
     */
    private static final String[] APP_PARAMS = {"share", "app_title", "htmltitle", "uitype"};

    private UrlParamUtil() {
    }

    /**
     * The raw (still encoded) value of the first parameter with that name, or "" when the URL
     * has no such parameter. The query starts after the first '?'; a '#' fragment is ignored.
     */
    public static String getParam(String url, String key) {
        // Null or empty input gives "" rather than null, so callers can compare the result
        // directly.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return "";
        }
        String query = queryOf(url);
        if (query == null) {
            return "";
        }
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int eq = pair.indexOf('=');
            // A pair without '=' counts as a name with an empty value, so "share" in "a?share&x=1"
            // gives "".
            String name = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equals(name)) {
                return eq < 0 ? "" : pair.substring(eq + 1);
            }
        }
        return "";
    }

    public static boolean hasParamValue(String url, String key, String value) {
        // A null value never matches, not even when the parameter is missing and getParam returns
        // "".
        return value != null && value.equals(getParam(url, key));
    }

    /**
     * The URL without the app-only parameters, e.g. "http://h5.example/a?id=2&share=1" becomes
     * "http://h5.example/a?id=2".
     */
    public static String formatUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Trimmed first so leading spaces do not shift the '?' index; the result is trimmed even
        // when nothing is removed.
        url = url.trim();
        int q = url.indexOf('?');
        if (q < 0) {
            return url;
        }
        int hash = url.indexOf('#', q);
        String fragment = hash < 0 ? "" : url.substring(hash);
        String query = hash < 0 ? url.substring(q + 1) : url.substring(q + 1, hash);
        StringBuilder kept = new StringBuilder();
        for (String pair : query.split("&")) {
            // Empty pairs from "&&" or a trailing '&' are dropped, so "a?id=2&&x=1" becomes
            // "a?id=2&x=1".
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            if (isAppParam(name)) {
                continue;
            }
            if (kept.length() > 0) {
                kept.append('&');
            }
            kept.append(pair);
        }
        String base = url.substring(0, q);
        // When every parameter is removed the '?' goes too, e.g. "a?share=1#top" becomes "a#top".
        return (kept.length() == 0 ? base : base + "?" + kept) + fragment;
    }

    private static boolean isAppParam(String name) {
        for (String p : APP_PARAMS) {
            if (p.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null means the URL has no '?'; getParam turns that into "".
     */
    private static String queryOf(String url) {
        int q = url.indexOf('?');
        if (q < 0) {
            return null;
        }
        int hash = url.indexOf('#', q);
        return hash < 0 ? url.substring(q + 1) : url.substring(q + 1, hash);
    }
}
