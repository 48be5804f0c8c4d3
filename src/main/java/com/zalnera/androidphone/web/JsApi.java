/*
 * Runtime retention lets BaseWebComponent.getComponentInfo find this by reflection. For these
 * methods ComponentMethod turns the context into a WebRequest and the callback into a WebCallback.
 */
package com.zalnera.androidphone.web;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Like JsApiMethod, for methods taking (String paramJson, WebRequest request, WebCallback
 * callback).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JsApi {
    /**
     * The script name; it is the key page calls use in callNative.
     */
    String name();
}
