/*
 * Base of entries that carry a statistics event: an event id and its value.
 */
package com.zalnera.android.data.model.usercenter;

import com.zalnera.android.data.model.ApiResponse;

/**
 * The statistics event sent when an entry is clicked: eventId names it, eventValue is its value.
 */
public class BipEventInfo extends ApiResponse {
    public String eventId;
    public String eventValue;
}
