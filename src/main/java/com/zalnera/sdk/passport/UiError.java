/*
 * Plain holder with public mutable fields; toString leaves out detail, so logged errors carry no
 * stack text.
 */
package com.zalnera.sdk.passport;

/**
 * 请求失败信息: 错误码, 错误信息, 详细信息(通常是异常堆栈)
 */
public class UiError {

	public int code;
	public String message;
	public String detail;

	public UiError(int code, String message, String detail) {
		this.code = code;
		this.message = message;
		this.detail = detail;
	}

	@Override
	public String toString() {
		return "UiError{code=" + code + ", message=" + message + "}";
	}
}
