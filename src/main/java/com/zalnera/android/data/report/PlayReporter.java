/*
 * Builds the parameter map for a "play" report on top of Reporter's common parameters and hands it
 * to Reporter's background send.
 */
package com.zalnera.android.data.report;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports what the player showed, e.g. the recommended list after a video.
 */
public class PlayReporter extends Reporter {

    public PlayReporter(Context context) {
        super(context);
    }

    /**
     * @param reportData the server's report data of the list
     * @param type kind of report, e.g. 125 for a recommended play list
     */
    public HashMap<String, String> buildParams(String vid, String title, String reportData, int type) {
        // Starts with action "play" plus the shared device and version fields. A null vid, title
        // or data is left out rather than sent empty, while type is always present.
        HashMap<String, String> params = baseParams("play");
        putIfSet(params, "vid", vid);
        putIfSet(params, "title", title);
        putIfSet(params, "data", reportData);
        params.put("type", String.valueOf(type));
        return params;
    }

    /**
     * Returns at once; the request itself runs on a pool thread.
     */
    public void report(Map<String, String> params) {
        send(params);
    }
}
