package com.zalnera.sdk.passport.code;

/**
 * 短信验证码用途, 按名字发送给服务端
 */
public enum PhoneCodeType {
	/** 注册 */
	pptvzc,
	/** 绑定手机 */
	pptvbd
}
