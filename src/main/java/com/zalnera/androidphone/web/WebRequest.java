/*
 * A NativeContext subclass that gives @JsApi methods their own parameter type. The from method
 * fills it from an existing context.
 */
package com.zalnera.androidphone.web;

/**
 * The page context handed to @JsApi methods.
 */
public class WebRequest extends NativeContext {

    public WebRequest() {
    }

    /**
     * A request carrying the same context, title and URL; null gives an empty request.
     */
    public static WebRequest from(NativeContext context) {
        WebRequest request = new WebRequest();
        if (context != null) {
            // The three fields are assigned one by one, so a later reassignment on the source
            // context does not reach this request.
            request.context = context.context;
            request.title = context.title;
            request.url = context.url;
        }
        return request;
    }
}
