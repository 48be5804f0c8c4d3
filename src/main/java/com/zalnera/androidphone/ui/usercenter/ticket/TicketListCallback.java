/*
 * Callback pair used by TicketRequest: onProgress marks the start and the end, and onResult
 * delivers the list.
 */
package com.zalnera.androidphone.ui.usercenter.ticket;

import java.util.ArrayList;

/**
 * 观影券请求的进度和结果, onResult 可能在后台线程之外的任意线程调用
 */
public interface TicketListCallback {
	/**
	 * @param started true 为开始, false 为结束; total 为结束时的总数(未知为 -1)
	 */
	void onProgress(boolean started, int total);

	/**
	 * In TicketRequest, success is false exactly when tickets is null.
	 */
	void onResult(boolean success, ArrayList<MovieTicketInfo> tickets);
}
