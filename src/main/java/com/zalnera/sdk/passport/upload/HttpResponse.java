/*
 * Holds a request result as its body text and its response headers, which default to an empty
 * string and null.
 */
package com.zalnera.sdk.passport.upload;

import org.apache.http.Header;

import com.zalnera.sdk.passport.base.BaseResponse;

/**
 * 请求结果对象
 */
public class HttpResponse extends BaseResponse {

    public String content = "";
    public Header[] headers;

    public HttpResponse() {
    }

    public HttpResponse(String content) {
        this.content = content;
    }
}
