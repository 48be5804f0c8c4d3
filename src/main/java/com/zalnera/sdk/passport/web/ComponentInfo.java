/*
 * Describes one component for JsBridge registration: an optional regular expression for the URLs
 * it handles, and a map from page-facing names to the reflective methods that serve them.
 */
package com.zalnera.sdk.passport.web;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ComponentInfo {
    private String urlPattern;
    private Map<String, Method> methods = new HashMap<String, Method>();

    public String getUrlPattern() {
        return urlPattern;
    }

    public void setUrlPattern(String urlPattern) {
        this.urlPattern = urlPattern;
    }

    public void setMethods(Map<String, Method> methods) {
        this.methods = methods;
    }

    public Map<String, Method> getMethods() {
        return methods;
    }
}
