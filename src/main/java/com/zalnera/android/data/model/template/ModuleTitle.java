/*
 * Plain data of a module's title row: its text and the link it opens.
 */
package com.zalnera.android.data.model.template;

import com.zalnera.android.data.model.ApiResponse;

/**
 * The title row of a layout module; clicking it opens link.
 */
public class ModuleTitle extends ApiResponse {
    public String title;
    public String link;
    public String linkType;
}
