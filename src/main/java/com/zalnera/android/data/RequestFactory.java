/*
 * Loads the detail of one live content with a single blocking GET, checks that the answer's code
 * is 200, and hands the whole answer (not only its data) to ContentDetail.parse.
 */
package com.zalnera.android.data;

import android.content.Context;

import com.zalnera.android.data.finance.live.model.ContentDetail;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Requests of the finance content API.
 */
public class RequestFactory {

    static final String LIVE_DETAIL_URL = "http://api.finance.vendor.example/live/detail";

    private RequestFactory() {
    }

    /**
     * The detail of a live content: GET live/detail?id=, answer {"code":200,"msg":"ok","data":{...}}
     * as read by ContentDetail.parse. Blocks; null when the server reports an error.
     */
    public static ContentDetail create(Context context, String contentId) throws Exception {
        // A null id is sent as an empty one; encoding and JSON errors are not caught here, so they
        // reach the caller.
        String param = "id=" + URLEncoder.encode(contentId == null ? "" : contentId, "UTF-8") + "&platform=aph";
        BaseLocalModel model = HttpUtils.httpGet(context, LIVE_DETAIL_URL, param, 10000, false, null, false, null, null, 1, false);
        String data = model == null ? null : model.getData();
        if (data == null) {
            return null;
        }
        JSONObject json = new JSONObject(data);
        // This API marks success with 200, not the 0 used in DataService's finance answers; any
        // other code, or a missing one, gives null.
        if (json.optInt("code", -1) != 200) {
            return null;
        }
        return ContentDetail.parse(json);
    }
}
