/*
 * Base for list fragments that load pages off the main thread. loadData either posts NO_NETWORK
 * straight to the handler or queues a LoadDataRunnable. The runnable calls the subclass's
 * fetchData on the pool thread and sends the outcome through LoadHandler to onLoadSuccess or
 * onLoadFail.
 */
package com.zalnera.androidphone.finance.base;

import android.os.Bundle;

import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.ThreadPool;

import org.json.JSONObject;

public abstract class BaseListFragment extends BaseFragment {
    /**
     * The codes count up by one from 0x100000, so NO_NETWORK is 0x100004.
     */
    public static final int LOAD_DATA_SUCCESS = 0x100000;
    public static final int LOAD_DATA_FAIL = LOAD_DATA_SUCCESS + 1;
    public static final int PARSE_DATA_FAIL = LOAD_DATA_SUCCESS + 2;
    public static final int NO_DATA = LOAD_DATA_SUCCESS + 3;
    public static final int NO_NETWORK = LOAD_DATA_SUCCESS + 4;
    LoadHandler handler;
    public boolean autoLoad=true;


    public void loadData(int page) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            handler.sendEmptyMessage(NO_NETWORK);
        }else{
            ThreadPool.add(new LoadDataRunnable(this, page));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before loadData, which may post to it at once; the automatic
        // first load asks for page -1.
        handler = new LoadHandler(this);
        if(autoLoad) {
            loadData(-1);
        }
    }

    protected abstract String fetchData(int page);

    protected abstract void onLoadSuccess(int page, JSONObject result);

    protected abstract void onLoadFail(int page, int status, String msg);

    protected abstract void showTitle();
}
