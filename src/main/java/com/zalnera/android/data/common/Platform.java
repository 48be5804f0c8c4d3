/*
 * Maps each client platform to the short code that DataCommon puts into request parameters; only
 * one platform is defined.
 */
package com.zalnera.android.data.common;

/**
 * Client platform sent with data requests.
 */
public enum Platform {
    ANDROID3("aph");

    private final String code;

    Platform(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
