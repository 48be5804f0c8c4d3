/*
 * Delivers load results to a BaseListFragment on the thread that built the handler, holding the
 * fragment only weakly. A message is dropped once the fragment is collected, has no activity, or
 * its activity is finishing. Otherwise LOAD_DATA_SUCCESS goes to onLoadSuccess, and the other four
 * codes go to onLoadFail with arg2 as the page.
 */
package com.zalnera.androidphone.finance.base;

import android.os.Handler;
import android.os.Message;

import com.zalnera.android.util.LogUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class LoadHandler extends Handler {
    WeakReference<BaseListFragment> fragmentRef;

    public LoadHandler(BaseListFragment fragment) {
        fragmentRef = new WeakReference<BaseListFragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragmentRef == null) {
            return;
        }

        if (fragmentRef.get() == null || fragmentRef.get().getActivity() == null||fragmentRef.get().getActivity().isFinishing()) {
            return;
        }

        switch (msg.what) {
            case BaseListFragment.LOAD_DATA_SUCCESS:
                LogUtils.info("FIN  LOAD_DATA_SUCCESS");
                fragmentRef.get().onLoadSuccess(msg.arg2,(JSONObject)msg.obj);
                break;
            case BaseListFragment.LOAD_DATA_FAIL:
                LogUtils.error("FIN  LOAD_DATA_FAIL");
                // This generic failure text stays only when obj is neither a String nor a
                // JSONObject; arg1 holds the server code set by LoadDataRunnable.
                String failMsg="加载数据失败";
                if(msg.obj instanceof String){
                    failMsg = (String)msg.obj;
                }else if(msg.obj instanceof JSONObject){
                    failMsg=((JSONObject) msg.obj).optString("msg");
                }
                fragmentRef.get().onLoadFail(msg.arg2, msg.arg1, failMsg);
                break;

            // Local failures pass their own message code as the status, so onLoadFail sees
            // 0x100003 for NO_DATA rather than a server code.
            case BaseListFragment.NO_DATA:
                LogUtils.error("FIN NO_DATA");
                fragmentRef.get().onLoadFail(msg.arg2, BaseListFragment.NO_DATA, "没有数据");
                break;
            case BaseListFragment.PARSE_DATA_FAIL:
                LogUtils.error("FIN  PARSE_DATA_FAIL");
                fragmentRef.get().onLoadFail(msg.arg2, BaseListFragment.PARSE_DATA_FAIL, "数据格式错误");
                break;
            case BaseListFragment.NO_NETWORK:
                fragmentRef.get().onLoadFail(msg.arg2, BaseListFragment.NO_NETWORK, "无网络");
                break;
        }
    }
}
