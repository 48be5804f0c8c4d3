/*
 * Runs on the looper it is built with, which CallbackDispatcher sets to the main looper. It turns
 * each posted Message into one IUiListener call.
 */
package com.zalnera.sdk.passport.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zalnera.sdk.passport.UiError;
import com.zalnera.sdk.passport.upload.HttpResponse;
import com.zalnera.sdk.passport.upload.Logger;

/**
 * 在主线程中分发请求结果
 */
class ResultHandler extends Handler {

    final CallbackDispatcher dispatcher;

    ResultHandler(CallbackDispatcher dispatcher, Looper looper) {
        super(looper);
        this.dispatcher = dispatcher;
    }

    @Override
    public void handleMessage(Message msg) {
        // A dispatcher created with a null listener drops every result without any call.
        if (dispatcher.listener == null) {
            return;
        }
    	Logger.info("request finish == >" + msg);
    	
        // 0: 成功, 1: 进度, 2: 失败
        switch (msg.what) {
            case 1:
            	dispatcher.listener.onProgress(msg.arg1, "" + msg.obj);
            	break;
            case 0:
            	if (msg.obj instanceof HttpResponse) {
					dispatcher.listener.onComplete(((HttpResponse) msg.obj).content);
				} else {
					// A success message without an HttpResponse is reported as an error whose code
					// is msg.what, which is 0 here.
					dispatcher.listener.onError(new UiError(msg.what, "未知错误", null));
				}
                break;
            case 2:
            	String msgObj = "" + msg.obj;
            	String error = msgObj;
            	String stack = "";
            	if (!TextUtils.isEmpty(msgObj)) {
					String[] split = msgObj.split("-=-=-=-=-=-=");
					// The split is used only when there are exactly two parts. For example, "IO异常"
					// + separator + trace gives error "IO异常" and stack = trace. If the exception
					// message itself contains the separator, the whole string stays as the error
					// and the stack is empty.
					if (split.length == 2) {
						error = split[0];
						stack = split[1];
					}
				}
            	dispatcher.listener.onError(new UiError(msg.arg1, error, stack));
                break;
        }
    }
}
