/*
 * Callback for one recommendation load; RecommendLoader passes loadSucceeded as items != null.
 */
package com.zalnera.androidphone.ui.usercenter.recommend;

import java.util.ArrayList;

/**
 * 推荐加载结果, 在后台线程回调; 失败时 items 为 null
 */
public interface RecommendLoadListener {
	void onResult(boolean loadSucceeded, ArrayList<RecommendInfo> items);
}
