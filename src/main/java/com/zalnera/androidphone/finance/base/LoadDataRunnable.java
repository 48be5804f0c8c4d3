/*
 * Runs on the pool thread to fetch one page and turn the response into one message for the
 * fragment's LoadHandler. Empty text becomes NO_DATA. A JSON body whose code is not 200 becomes
 * LOAD_DATA_FAIL, with the code in arg1 and the msg text in obj. Code 200 becomes
 * LOAD_DATA_SUCCESS carrying the parsed object. An exception while parsing becomes
 * PARSE_DATA_FAIL, and arg2 carries the page each time.
 */
package com.zalnera.androidphone.finance.base;

import android.os.Message;
import android.text.TextUtils;

import org.json.JSONObject;

class LoadDataRunnable implements Runnable {
    final BaseListFragment fragment;
    final int page;

    LoadDataRunnable(BaseListFragment main, int value) {
        fragment = main;
        page = value;
    }

    @Override
    public void run() {
        Message msg = fragment.handler.obtainMessage();
        String result = fragment.fetchData(page);
        if(TextUtils.isEmpty(result)){
            msg.what = BaseListFragment.NO_DATA;
            msg.arg2 = page;
            fragment.handler.sendMessage(msg);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            int error = jsonObject.getInt("code");
            // msg is required even when code is 200; getString throws if it is missing, and that
            // case is reported as PARSE_DATA_FAIL.
            String errorMessage = jsonObject.getString("msg");
            if (error != 200) {
                msg.what = BaseListFragment.LOAD_DATA_FAIL;
                msg.arg1 = error;
                msg.arg2 = page;
                msg.obj = errorMessage;
                fragment.handler.sendMessage(msg);
            } else {
                msg.what = BaseListFragment.LOAD_DATA_SUCCESS;
                msg.arg2 = page;
                msg.obj = jsonObject;
                fragment.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            msg.what = BaseListFragment.PARSE_DATA_FAIL;
            msg.arg2 = page;
            fragment.handler.sendMessage(msg);
        }
    }
}
