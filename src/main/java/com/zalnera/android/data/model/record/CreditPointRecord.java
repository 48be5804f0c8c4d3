/*
 * Reads one credit point change from a JSON object into read-only fields. The values, amount
 * included, stay as the server's strings, and only parse can set them.
 */
package com.zalnera.android.data.model.record;

import org.json.JSONObject;

/**
 * One change of the user's credit points: type "Add" for points gained, anything else for points
 * spent; amount is the number of points.
 */
public class CreditPointRecord {
    private String date;
    private String title;
    private String amount;
    private String type;

    /**
     * Reads {"date", "title", "amount", "type"}; null for a null object.
     */
    public static CreditPointRecord parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        CreditPointRecord record = new CreditPointRecord();
        // Missing keys become empty strings, so the getters return "" rather than null for any
        // record built by parse.
        record.date = json.optString("date");
        record.title = json.optString("title");
        record.amount = json.optString("amount");
        record.type = json.optString("type");
        return record;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }
}
