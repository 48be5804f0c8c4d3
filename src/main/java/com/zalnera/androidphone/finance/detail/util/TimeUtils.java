/*
 * Time helpers that work on formatted strings. formatNow renders the synced clock time with a
 * pattern. isInRange compares start, end and current time strings, parsing each one both with the
 * given pattern and with a date-only pattern.
 */
package com.zalnera.androidphone.finance.detail.util;

import com.zalnera.android.data.common.ClockSync;
import com.zalnera.android.network.ParseUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

	public static String formatNow(String format){
        long time = ClockSync.currentSeconds() * 1000;  // to ms
		try{
			// An invalid pattern makes SimpleDateFormat throw, and that or any other error returns
			// null.
			SimpleDateFormat formatter = new SimpleDateFormat(format);
			return formatter.format(time);
		}catch(Exception e){
			return null;
		}
	}

    /**
     * 比较开始、结束和当前时间，注意时间格式要一致
     *
     */
    public static boolean isInRange(String startTime,String endTime,String timeNow,String pattern){

    	boolean isInTime = true;
    	
    	Date startDate = ParseUtil.parseDate(startTime, pattern);
    	Date endDate = ParseUtil.parseDate(endTime, pattern);
    	Date fomatDateTimeNow= ParseUtil.parseDate(timeNow, pattern);
    	
    	// Each string is parsed again with a date-only pattern for the day comparison below.
    	Date startDay = ParseUtil.parseDate(startTime, "yyyy-MM-dd");
    	Date endDay = ParseUtil.parseDate(endTime, "yyyy-MM-dd");
    	Date fomatDateDayNow = ParseUtil.parseDate(timeNow, "yyyy-MM-dd");
    	
    	// Start, end and now are null-checked; an end time that fails to parse yields false.
    	if (startDate==null || fomatDateTimeNow==null || endDate==null || endDay==null) {
    		return false;
    	} 
    	
    	
    	int endTimeCompare = endDay.compareTo(fomatDateDayNow);
    	// When the end day equals today's day, the start day decides: a start day after the end
    	// day returns true, an earlier one returns false, and the same day falls through to the
    	// full time check.
    	if (endTimeCompare == 0) {
    		int startDayCompare = endDay.compareTo(startDay);
    		if (startDayCompare < 0) {
    			return true;
    		} else if (startDayCompare > 0) {
    			return false;
    		}
    	} 

    	if (fomatDateTimeNow.compareTo(startDate) >= 0
    			|| endDate.compareTo(fomatDateTimeNow) >= 0) {
    		isInTime = false;
    	}

    	return isInTime;
    }
	
}
