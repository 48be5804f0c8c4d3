/*
 * Turns the JSON answer of a password reset into a code and a message.
 */
package com.zalnera.android.data.model.passport;

import org.json.JSONObject;

/**
 * Answer of a password reset request: code "0" means success, message is shown to the user.
 */
public class PasswordResponse {
    public String code;
    public String message;

    /**
     * Reads {"errorCode": ..., "message": ...}; null for a null object.
     */
    public static PasswordResponse parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        PasswordResponse response = new PasswordResponse();
        // A missing errorCode becomes "-1", so an answer without it never reads as success; a
        // numeric 0 becomes "0".
        response.code = json.optString("errorCode", "-1");
        response.message = json.optString("message");
        return response;
    }
}
