/*
 * Groups the programmes of one day of a live channel under that day's date.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The programmes of one day of a live channel; date is "yyyy-MM-dd".
 */
public class LiveSection implements Serializable {
    private String date;
    /**
     * Starts as an empty list, so getPrograms is not null until setPrograms is given null; its
     * entries carry only times of day, which need this date to become full times.
     */
    private ArrayList<StationProgram> programs = new ArrayList<StationProgram>();

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<StationProgram> getPrograms() {
        return programs;
    }

    public void setPrograms(ArrayList<StationProgram> programs) {
        this.programs = programs;
    }
}
