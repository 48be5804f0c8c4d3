/*
 * Performs an HTTP GET with query parameters and platform parameters, optionally falling back to
 * and refreshing a local cache keyed by URL.
 */
package com.zalnera.androidphone.finance;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.network.LocalCacheManager;

import java.util.Map;

public class HttpDataLoader {

    /**
     * Always starts with "platform=aph", followed by whatever DataCommon.addBipParam returns.
     */
    private String getPlatformParam(Context context) {
        StringBuilder builder = new StringBuilder("platform=aph");
        builder.append(DataCommon.addBipParam(context));
        return builder.toString();
    }

    /**
     * Returns null for an empty url. With {a=1} the query is "a=1&" plus the platform string.
     * Without params it is "?" plus the platform string. Values are appended without encoding.
     */
    protected String httpGetWithCache(Context context, String url, Map<String, String> params, boolean useCache, boolean save) {
        if (TextUtils.isEmpty(url)) return null;

        String param;
        if (params == null || params.size() == 0) {
            param = "?" + getPlatformParam(context);
        } else {
            StringBuilder builder = new StringBuilder();
            for (String key : params.keySet()) {
                builder.append(key).append('=').append(params.get(key)).append('&');
            }
            param = builder.append(getPlatformParam(context)).toString();
        }
        BaseLocalModel localModel = HttpUtils.httpGet(context, url, param, 10000, false, null, false, null, null, 1, useCache);
        // When the request yields no data and save is set, the cached value for this url fills in.
        if (localModel.getData() == null && save) {
            Pair cache = LocalCacheManager.getInstance().get(url, true);
            if (cache != null) {
                localModel.setData((String) cache.second);
            }
        }
        // This stores the result even when it was just filled from the cache above.
        if (save && !useCache) {
            LocalCacheManager.getInstance().add(url, localModel);
        }
        return localModel.getData();
    }
}
