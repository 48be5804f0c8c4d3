/*
 * API response for one page of live items, with the next page link and list type; toString prints
 * only the next link.
 */
package com.zalnera.androidphone.finance.livelist.model;

import com.zalnera.android.data.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class LiveListResult extends ApiResponse {

    public List<LiveItem> items = new ArrayList<>();

    public String nextUrl;

    public String type;

    @Override
    public String toString() {
        return "{ nexturl: " + nextUrl + " } ";
    }
}
