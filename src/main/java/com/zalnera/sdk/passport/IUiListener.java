package com.zalnera.sdk.passport;

/**
 * 回调UI接口, 进度, 成功 , 失败
 */
public interface IUiListener {

	/**
	 * 请求进度更新
	 * 
	 * @param current
	 *            当前进度
	 * @param total
	 *            附带信息
	 */
	void onProgress(int current, String total);

	/**
	 * 请求成功
	 * 
	 * @param value
	 *            请求成功返回的数据
	 */
	void onComplete(String value);

	/**
	 * 请求失败
	 * 
	 * @param e
	 *            请求失败信息
	 */
	void onError(UiError e);

	/**
	 * 取消
	 */
	public void onCancel();
}
