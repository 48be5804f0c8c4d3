/*
 * Applies the credit record load results to the fragment; every message first stops the list's
 * refresh and load-more indicators, clears both flags and hides the progress view.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.model.record.CreditPointRecord;
import com.zalnera.android.util.ToastUtil;

import java.util.ArrayList;

class ScoreRecordHandler extends Handler {
	final ScoreRecordFragment fragment;
	
	 ScoreRecordHandler(ScoreRecordFragment fragment) {
	    this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(fragment.listView != null) {
			fragment.listView.stopRefresh();
			fragment.listView.stopLoadMore();
		}
		
		fragment.refreshing = false;
		fragment.loading = false;
		fragment.progressView.setVisibility(View.GONE);
		
		switch (msg.what) {
		case 16: {
			ToastUtil.showShortMsg(fragment.context, "" + msg.obj);
			break;
		}
		case 17 : {
			// Code 17 replaces the adapter's items and redraws the list; an object that is not an
			// ArrayList shows the network_err string instead.
			if (msg.obj != null && msg.obj instanceof ArrayList<?>) {
				fragment.adapter.setRecords((ArrayList<CreditPointRecord>) msg.obj);
				fragment.adapter.notifyDataSetChanged();
			} else {
				ToastUtil.showShortMsg(fragment.context, R.string.network_err);
			}
			break;
		}
		}
	}
}
