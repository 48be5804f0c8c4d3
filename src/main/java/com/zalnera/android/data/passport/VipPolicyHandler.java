/*
 * Runs the policy request off the main thread and reports back on it. get adds a task to
 * ThreadPool that fetches the answer and parses it with VipPolicyResponse.parse. The task then
 * posts either onSuccess with the response or onFail with the exception to a main-looper Handler,
 * so the action's callbacks can touch views.
 */
package com.zalnera.android.data.passport;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.HttpResultAction;
import com.zalnera.android.util.ThreadPool;

/**
 * Fetches the VIP offers (GET https://vip.accounts.example/vip/policy) on a pool thread and hands
 * the VipPolicyResponse to the action on the main thread.
 */
public class VipPolicyHandler {

    static final String POLICY_URL = "https://vip.accounts.example/vip/policy";

    private final Context context;

    public VipPolicyHandler(Context context) {
        // Keeps only the application context, since the request may outlive the caller.
        this.context = context.getApplicationContext();
    }

    public void get(Class<VipPolicyResponse> type, final HttpResultAction action) {
        // Bound to the main looper rather than the calling thread, so results arrive on the main
        // thread even when get is called from a background thread.
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseLocalModel model = HttpUtils.httpGet(context, POLICY_URL, "format=json&platform=aph", 10000, false, null, false, null, null, 1, false);
                    String data = model == null ? null : model.getData();
                    // A missing answer becomes an exception, so it reaches onFail the same way a
                    // parse or server error does.
                    if (data == null) {
                        throw new Exception("no vip policy answer");
                    }
                    final VipPolicyResponse response = VipPolicyResponse.parse(data);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            action.onSuccess(response);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            action.onFail(e);
                        }
                    });
                }
            }
        });
    }
}
