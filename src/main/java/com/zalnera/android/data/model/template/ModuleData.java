/*
 * Layout module data: the title row it extends, plus the template name, a source type and an entry
 * list that starts empty. covers stays null until set.
 */
package com.zalnera.android.data.model.template;

import com.zalnera.android.data.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout module with its entries; moduleType names the template and prefixes its statistics
 * events, sourceType is sent with app download statistics.
 */
public class ModuleData extends ModuleTitle {
    public String moduleType;
    public String sourceType;
    public List<? extends ApiResponse> items = new ArrayList<ApiResponse>();
    /** Cover slides shown above the entries. */
    public List<? extends ApiResponse> covers;
}
