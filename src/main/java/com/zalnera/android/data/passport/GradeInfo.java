/*
 * Plain holder of the grade answer's fields: grade and credit as texts, and the point totals as
 * numbers.
 */
package com.zalnera.android.data.passport;

/**
 * The user's grade and credit points.
 */
public class GradeInfo {

    public String grade;
    public String credit;
    public String gradeBegin;
    public String gradeEnd;
    public String medal;
    public String todayCredit;
    public long totalPoints;
    public long availablePoints;
}
