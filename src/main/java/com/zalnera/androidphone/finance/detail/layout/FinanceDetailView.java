/*
 * Contract for detail views that accept a callback and bind a BaseItem model for display.
 */
package com.zalnera.androidphone.finance.detail.layout;

import com.zalnera.androidphone.finance.detail.callback.BaseCallback;
import com.zalnera.androidphone.finance.detail.model.BaseItem;

public interface FinanceDetailView {
	void setIBaseCallback(BaseCallback callback);
	/**
	 * 绑定数据
	 * @param item
	 */
	void setData(BaseItem item);
}
