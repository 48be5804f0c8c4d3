/*
 * Marks a component method to expose to the page under the given name; runtime retention lets
 * reflection find it.
 */
package com.zalnera.sdk.passport.web;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * js调用接口
 */
@Inherited
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsApiMethod {
    String name();
}
