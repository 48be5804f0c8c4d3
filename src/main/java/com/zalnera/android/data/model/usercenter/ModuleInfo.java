/*
 * Plain data of a user centre module: the event fields it inherits, its type and display texts, an
 * extra value, and its entries, which start as an empty list.
 */
package com.zalnera.android.data.model.usercenter;

import com.zalnera.android.data.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A module of the user centre page. type names the module (e.g. "usercenter_history"); items
 * are its entries.
 */
public class ModuleInfo extends BipEventInfo {
    public String type;
    public String title;
    public String subtitle;
    public String iconUrl;
    /** Text shown next to the arrow of the module title. */
    public String arrowText;
    public String extra;
    public List<? extends ApiResponse> items = new ArrayList<ApiResponse>();
}
