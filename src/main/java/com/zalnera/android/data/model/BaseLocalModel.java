/*
 * Carries the outcome of one HTTP fetch, the body text and the status code, through plain getters
 * and setters.
 */
package com.zalnera.android.data.model;

/**
 * Result of an HTTP fetch: data is the response body, or null when nothing was received.
 * errorCode is the HTTP status, or 0 when no answer came.
 */
public class BaseLocalModel {
    private String data;
    /**
     * Both constructors leave this at 0, so a model built from a body alone reads as no answer
     * until setErrorCode is called.
     */
    private int errorCode;

    public BaseLocalModel() {
    }

    public BaseLocalModel(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
