/*
 * Classifies a live program as reserved, live, ended or uncertain by comparing its start and end
 * times with a clock-synced current time. It returns a display label and also stores the matching
 * numeric code in the shared static status field, which holds the result of the most recent call.
 */
package com.zalnera.androidphone.ui.live;

import com.zalnera.android.data.common.ClockSync;
import com.zalnera.android.network.DateUtils;
import com.zalnera.android.network.ParseUtil;

import java.util.Date;

public class LiveStatusHelper {

	/**
	 * Overwritten by each getLiveStatus call; shared across all callers.
	 */
	public static int status = 0;

	// 0预约;2直播中;3不确定;4已结束;
	public static String getLiveStatus(String startTime, String endTime, String format) {
		// Either time failing to parse with the given format yields "uncertain" (3).
		Date startStr = ParseUtil.parseDate(startTime, format);
		Date endStr   = ParseUtil.parseDate(endTime, format);
		long now = ClockSync.b();
		Date nowDate  = new Date(now*1000L);
		Date tstart   = ParseUtil.parseDate(startTime, "yyyy-MM-dd");
		Date tend     = ParseUtil.parseDate(endTime, "yyyy-MM-dd");
		String status;
		if(startStr != null && endStr != null)
		{
		    // An end time before now with start before end means ended (4).
		    if (endStr.compareTo(nowDate) < 0 && startStr.compareTo(endStr) < 0) {
		        status = "已结束";
		        LiveStatusHelper.status=4;
		    } else if (endStr.compareTo(nowDate) < 0 && startStr.compareTo(nowDate) < 0) {
                if(DateUtils.isToday(startStr.getTime())){
                    status = "直播中";
                    LiveStatusHelper.status=2;
                }else{
                    status = "已结束";
                    LiveStatusHelper.status=4;
                }
            } else if (startStr.compareTo(nowDate) > 0) {
		        status = "预约";
		        LiveStatusHelper.status=0;
		    } else {
		        status = "直播中";
		        LiveStatusHelper.status=2;
		    }
		}
		else
		{
		    status = "不确定";
		    LiveStatusHelper.status=3;
		}
		
        return status;
	}
	
}
