/*
 * Parses a report string into separate string fields for timings, error and response codes,
 * domain, request URI, cache header and content length.
 */
package com.zalnera.androidphone.ui.videoplayer;

import android.net.Uri;

public class PlayReportInfo {
	String detailCost;
	String playCost;
	String errorCode;
	String responseCode;
	private String reqDomain;
	String requestUri, xCache;
	String contentLength;

	public String getErrorCode() {
		return errorCode;
	}

	public String getReqDomain() {
		return reqDomain;
	}

	public PlayReportInfo(String param) {
		// A null param leaves every field null, and a key missing from the query also yields null.
		if (param != null) {
			// The values must follow a '?' to be read as query parameters, so
			// "report?detailcost=120&errorcode=5" gives detailCost "120" and errorCode "5".
			Uri uri = Uri.parse(param);
			detailCost = uri.getQueryParameter("detailcost");
			playCost = uri.getQueryParameter("playcost");
			errorCode = uri.getQueryParameter("errorcode");
			responseCode = uri.getQueryParameter("resonsecode");
			reqDomain = uri.getQueryParameter("reqdomain");
			requestUri = uri.getQueryParameter("requri");
			xCache = uri.getQueryParameter("xcache");
			contentLength = uri.getQueryParameter("contentlength");
		}
	}
}
