package com.zalnera.androidphone.web;

import com.zalnera.android.util.LogUtils;

import org.json.JSONArray;

class WebComponentManager$1$2 implements Runnable {
    final ComponentBridge outer;

    WebComponentManager$1$2(final ComponentBridge outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        LogUtils.info("weblog: js sdk loaded, call by func mode");
        final JSONArray jsonArray = new JSONArray(
        		this.outer.manager.methodsByName.keySet());
        this.outer.manager.evaluateScript(this.outer.webView,
                "javascript:ppsdk._init(" + 1 + ", '" + "aph" + "', '"
                        + jsonArray.toString() + "');");
    }
}
