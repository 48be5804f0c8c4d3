package com.zalnera.androidphone.web;

import com.zalnera.android.util.LogUtils;

class WebComponentManager$1$1 implements Runnable {
    final String funcName;
    final String paramJson;
    final String eventId;
    final ComponentBridge outer;

    WebComponentManager$1$1(final ComponentBridge outer,
            final String funcName, final String paramJson,
            final String eventId) {
        this.outer = outer;
        this.funcName = funcName;
        this.paramJson = paramJson;
        this.eventId = eventId;
    }

    @Override
    public void run() {
        final ComponentMethod componentMethod = this.outer.manager.methodsByName
                .get(this.funcName);
        if (componentMethod == null) {
            this.outer.manager.evaluateScript(this.outer.webView,
                    "javascript:ppsdk._emit('error', '" + this.eventId
                            + "', '{\"errorCode\": 4, \"errorMsg\": \"\u65b9\u6cd5\u4e0d\u5b58\u5728\"}');");
            return;
        }
        LogUtils.info("weblog: call native func, funcName: " + this.funcName);
        componentMethod.invoke(this.paramJson, this.outer.nativeContext,
                new WebComponentManager$1$1$1(this));
    }
}
