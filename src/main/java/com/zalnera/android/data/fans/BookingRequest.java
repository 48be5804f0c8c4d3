/*
 * Sends one GET to the booking URL with the programme id, the action and a platform tag, using
 * HttpUtils.httpGet. It then reads the JSON body's code. Every failure, whether a missing id, an
 * empty response, bad JSON or a network error, ends as false.
 */
package com.zalnera.android.data.fans;

import android.content.Context;

import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Tells the server that the user booked (or cancelled) a live programme, so its booking count
 * follows. Blocking: run it off the main thread.
 */
public class BookingRequest {
    static final String URL = "http://api.example/live/v1/booking";

    private final Context context;
    private final String programId;
    private final boolean book;

    public BookingRequest(Context context, String programId, boolean book) {
        this.context = context;
        this.programId = programId;
        this.book = book;
    }

    /**
     * Returns true when the server accepted the change ({"code": 0}).
     */
    public boolean execute() {
        // A null id returns false before any request is sent.
        if (programId == null) {
            return false;
        }
        try {
            // The id is URL-encoded as UTF-8, so "a b" is sent as "a+b".
            String param = "id=" + URLEncoder.encode(programId, "UTF-8") + "&action=" + (book ? "book" : "cancel")
                    + "&platform=aph";
            BaseLocalModel model = HttpUtils.httpGet(context, URL, param, 10000, false, null, false, null, null, 1, false);
            if (model == null || model.getData() == null) {
                return false;
            }
            // A missing code becomes -1, which counts as a failure.
            return new JSONObject(model.getData()).optInt("code", -1) == 0;
        } catch (Exception e) {
            return false;
        }
    }
}
