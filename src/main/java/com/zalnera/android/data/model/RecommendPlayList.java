/*
 * Holds the next videos to recommend together with the report data to send back with the play
 * report.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Videos recommended to play next; reportData is sent back with the play report.
 */
public class RecommendPlayList implements Serializable {
    /**
     * Starts empty, so getItems is not null until setItems is given null; entries are typed only
     * as ApiResponse, so callers cast each to its own class.
     */
    private ArrayList<ApiResponse> items = new ArrayList<ApiResponse>();
    private String reportData;

    public ArrayList<ApiResponse> getItems() {
        return items;
    }

    public void setItems(ArrayList<ApiResponse> items) {
        this.items = items;
    }

    public String getReportData() {
        return reportData;
    }

    public void setReportData(String reportData) {
        this.reportData = reportData;
    }
}
