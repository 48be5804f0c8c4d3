/*
 * Sets a reminder for a recommended live item, the LiveRecomTemplate counterpart of
 * LiveBannerReserveClickListener. Unlike the banner version, the alarm extra and the alarm type
 * come from the item itself, and the start and end times get ":00" appended. An id above -1
 * switches the button to reserved, schedules the alarm, refreshes the row and records a click
 * event.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.model.LiveReserveItem;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.androidphone.ui.live.LiveAlarmReceiver;

class LiveReserveClickListener implements View.OnClickListener{
    final LiveRecomTemplate template;
    final  LiveReserveItem item;
    final  TextView button;
    final  View container;

    LiveReserveClickListener(LiveRecomTemplate liveRecomTemplate, LiveReserveItem liveReserveItem, TextView textView, View container) {
        this.template = liveRecomTemplate;
        this.item = liveReserveItem;
        this.button = textView;
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        // 设置提醒
        long id = template.alarmHelper.addAlarm(item.getChannelId(), item.getTitle(), item.getStartTime() + ":00", item
                .getEndTime() + ":00", System.currentTimeMillis(), 1, item
                .getAlarmExtra(), item.getAlarmType());

        if (id > -1) {
            button.setText("已预约");
            button.setTextColor(template.context.getResources().getColor(R.color.category_tv_reserved_text));
            button.setBackgroundColor(template.context.getResources().getColor(R.color.default_bule_color));
            // The ":00"-suffixed start time used here and in addAlarm matches the key
            // LiveCancelClickListener builds. The long id reaches scheduleAlarm as an int by way
            // of its string form.
            LiveAlarmReceiver.scheduleAlarm(template.context, item.getChannelId(), item.getTitle(), item.getStartTime() + ":00", template.alarmTag, ParseUtil.parseInt(id + ""));
            template.refreshItemView(container, item);
            AccountUtils.recordUmengEvent(template.context, "live_alarm_click");
        }
    }
}
