/*
 * Holds a parsed login response (base error code and message plus username, token, ppuid and
 * expireTime) and renders it back as a JSON-style object string for login callbacks.
 */
package com.zalnera.sdk.passport.auth;

import com.zalnera.sdk.passport.base.BaseResponse;

class AuthResult extends BaseResponse {
	public String username;
	public String token;
	public String ppuid;
	public long expireTime;
	
	/**
	 * Username and token start as empty strings; ppuid stays null and expireTime 0 until set.
	 */
	public AuthResult() {
	    super();
	    username = "";
	    token = "";
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("{");
		
		builder.append("\"errorCode\":").append(errorCode);
		builder.append(", \"message\":").append("\"").append(message).append("\"");
		builder.append(", \"username\":").append("\"").append(username).append("\"");
		builder.append(", \"token\":").append("\"").append(token).append("\"");
        builder.append(", \"ppuid\":").append("\"").append(ppuid).append("\"");
		builder.append(", \"expireTime\":").append(expireTime);
		
		builder.append("}");
		
		return builder.toString();
	}
}
