/*
 * Runtime retention lets getComponentInfo read it by reflection. When a method carries both this
 * and @JsApi, this name is used.
 */
package com.zalnera.androidphone.web;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public component method callable from page scripts under the given name. The method
 * takes (String paramJson, NativeContext context, ResultCallback callback).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JsApiMethod {
    /**
     * Key in the component's method map; JsSdkLoadedTask lists these names to the page.
     */
    String name();
}
