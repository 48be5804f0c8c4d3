/*
 * Holds a component's URL pattern and its map from script name to reflected Method, as built by
 * BaseWebComponent.getComponentInfo.
 */
package com.zalnera.androidphone.web;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * What a web component offers: the URL pattern (regular expression) of links it handles, and its
 * script-callable methods by name.
 */
public class ComponentInfo {

    private final String urlPattern;
    private final Map<String, Method> methods;

    public ComponentInfo(String urlPattern, Map<String, Method> methods) {
        this.urlPattern = urlPattern;
        // A null map becomes an empty one, so getMethods never returns null; a map that is given
        // is stored as passed.
        this.methods = methods == null ? new HashMap<String, Method>() : methods;
    }

    public String getUrlPattern() {
        return urlPattern;
    }

    public Map<String, Method> getMethods() {
        return methods;
    }
}
