package com.zalnera.sdk.passport.auth;

/**
 * 第三方登录支持的登录类型
 * 包括人人(renren)，新浪微博(sina)，腾讯QQ(qq, qqtw)，支付宝(alipay)，苏宁(suning)，淘宝(taobao)，微信(wx)，其他(other)
 */
public enum ThirdPartyType {
	/**
	 * Names must match the appType strings exactly, because ThirdPartyLoginTask maps them with
	 * valueOf.
	 */
	renren, sina, qq, qqtw, alipay, suning, taobao, wx, other
}
