/*
 * Plain serializable base holding the envelope's error code and message behind getters and
 * setters. Nothing in the class fills them from JSON; that is left to whoever builds the response.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

/**
 * Base of every item and page the content APIs return: errorCode and message come from the
 * envelope ("code"/"msg").
 */
public class ApiResponse implements Serializable {
    private int errorCode;
    private String message;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
