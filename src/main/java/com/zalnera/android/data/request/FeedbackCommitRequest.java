/*
 * Sends one feedback item to the feedback server as a blocking GET and returns the id the server
 * assigns. The first commit uses the one-argument constructor. A second request carrying that id
 * and a log address links an uploaded log to the same feedback. Every failure, from a missing
 * context to a bad answer, collapses into -1.
 */
package com.zalnera.android.data.request;

import android.content.Context;

import com.zalnera.android.data.DataModule;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.data.model.FeedbackLogItem;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Sends one feedback: GET feedback/commit with the item's fields; answer
 * {"code":0,"msg":"ok","data":{"id":123}}. Blocks; call off the main thread.
 */
public class FeedbackCommitRequest {

    static final String URL = "http://api.finance.vendor.example/feedback/commit";

    private final FeedbackLogItem item;
    private final int feedbackId;
    private final String logUrl;

    public FeedbackCommitRequest(FeedbackLogItem item) {
        // -1 and null mark a first commit: with logUrl null, execute sends neither id nor logurl.
        this(item, -1, null);
    }

    /**
     * Sends the item again with the id of its committed feedback and the address of its uploaded
     * log, so the server can attach the log.
     */
    public FeedbackCommitRequest(FeedbackLogItem item, int feedbackId, String logUrl) {
        this.item = item;
        this.feedbackId = feedbackId;
        this.logUrl = logUrl;
    }

    /**
     * Returns the id the server gave the feedback, or -1 on failure.
     */
    public int execute() {
        Context context = DataModule.getContext();
        if (context == null || item == null) {
            return -1;
        }
        try {
            // Each text field is URL-encoded, with null sent as an empty value, so the query
            // always has these nine keys in this order; vip is sent as 1 or 0.
            String param = "type=" + encode(item.type)
                    + "&errorcode=" + encode(item.errorCode)
                    + "&content=" + encode(item.getContent())
                    + "&contact=" + encode(item.getContact())
                    + "&appver=" + encode(item.getAppVersion())
                    + "&sysinfo=" + encode(item.getSystemInfo())
                    + "&username=" + encode(item.getUsername())
                    + "&uuid=" + encode(item.getUuid())
                    + "&vip=" + (item.isVip() ? 1 : 0);
            // The id is sent only together with a log address; a non-null logUrl with feedbackId
            // -1 still sends "&id=-1".
            if (logUrl != null) {
                param = param + "&id=" + feedbackId + "&logurl=" + encode(logUrl);
            }
            BaseLocalModel model = HttpUtils.httpGet(context, URL, param, 10000, false, null, false, null, null, 1, false);
            String data = model == null ? null : model.getData();
            if (data == null) {
                return -1;
            }
            JSONObject json = new JSONObject(data);
            JSONObject d = json.optJSONObject("data");
            // A non-zero code and a missing data object both count as failure; an absent code key
            // reads as -1 and fails too.
            if (json.optInt("code", -1) != 0 || d == null) {
                return -1;
            }
            // An answer with no id inside data also gives -1, so callers cannot tell it apart from
            // a failed request.
            return d.optInt("id", -1);
        } catch (Exception e) {
            LogUtils.error("feedback commit failed: " + e);
            return -1;
        }
    }

    /**
     * Declared to throw because URLEncoder.encode with a charset name throws a checked exception;
     * the catch in execute turns that into -1.
     */
    private static String encode(String value) throws Exception {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
