/*
 * Base for parsed replies; errorCode stays -999 until a parser sets it.
 */
package com.zalnera.sdk.passport.base;

/**
 * 响应基类, 带有错误码与错误信息
 *
 */
public abstract class BaseResponse {

	/**
	 * The -999 default means a reply that never sets the code counts as a failure.
	 */
	public int errorCode = -999;
	public String message;
}
