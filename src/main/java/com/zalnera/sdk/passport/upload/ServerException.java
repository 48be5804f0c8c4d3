/*
 * A checked exception carrying only a message, which AsyncRequest routes to onServerError.
 */
package com.zalnera.sdk.passport.upload;

public class ServerException extends Exception {

    public ServerException(String details) {
        super(details);
    }
}
