/*
 * Holds the two check-in record answers as raw JSON strings, set and read through plain accessors
 * with no parsing or checks.
 */
package com.zalnera.android.data.model.record;

/**
 * Sign-in (check-in card) records as received: the records of one day, or the current
 * consecutive run, each the JSON text of the answer.
 */
public class CardRecords {
    /**
     * Stays null until set.
     */
    private String dailyRecords;
    private String continueRecords;

    public String getDailyRecords() {
        return dailyRecords;
    }

    public void setDailyRecords(String dailyRecords) {
        this.dailyRecords = dailyRecords;
    }

    public String getContinueRecords() {
        return continueRecords;
    }

    public void setContinueRecords(String continueRecords) {
        this.continueRecords = continueRecords;
    }
}
