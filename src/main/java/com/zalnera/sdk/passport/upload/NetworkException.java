/*
 * A checked exception carrying only a message, which AsyncRequest routes to onApiError.
 */
package com.zalnera.sdk.passport.upload;

public class NetworkException extends Exception{
    public NetworkException(String details) {
        super(details);
    }
}
