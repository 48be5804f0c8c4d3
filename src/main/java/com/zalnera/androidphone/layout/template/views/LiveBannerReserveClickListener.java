/*
 * Sets a reminder for a live program from a banner's button, the counterpart of
 * BannerReserveToggleListener. It adds an alarm keyed by channel id and the template-formatted
 * start and end times. A returned id above -1 switches the button to the reserved text and
 * colours, schedules the alarm under that id, refreshes the row and records a click event.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.androidphone.ui.live.LiveAlarmReceiver;

class LiveBannerReserveClickListener implements View.OnClickListener {
    final LiveBannerTemplate template;
    final String channelId;
    final LiveProgram item;
    final TextView button;
    final View container;


    LiveBannerReserveClickListener(LiveBannerTemplate template, String channelId, LiveProgram item, TextView button, View container) {
        this.template = template;
        this.channelId = channelId;
        this.item = item;
        this.button = button;
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        // 设置提醒
        long id = template.alarmHelper.addAlarm(channelId, item.title, template.formatTime(item.startTime), template.formatTime(item.endTime), System.currentTimeMillis(), 1, "", "100");
        // An id of -1 or below leaves the button and the schedule untouched.
        if (id > -1) {
            button.setText("已预约");
            button.setTextColor(template.context.getResources().getColor(R.color.category_tv_reserved_text));
            button.setBackgroundColor(template.context.getResources().getColor(R.color.default_bule_color));
            // The long id reaches scheduleAlarm as an int by way of its string form.
            LiveAlarmReceiver.scheduleAlarm(template.context, channelId, item.title, template.formatTime(item.startTime), template.alarmTag, ParseUtil.parseInt(id + ""));
            template.refreshItemView(container, item);
            AccountUtils.recordUmengEvent(template.context, "live_alarm_click");
        }
    }
}
