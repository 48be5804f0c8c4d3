/*
 * Cancels a live program reminder from a banner's button. The alarm is keyed by channel id and the
 * template-formatted start time. Only when an alarm id is found and removeAlarm returns 1 does it
 * restore the button text and colours, cancel the scheduled alarm, refresh the row and record a
 * cancel event.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.androidphone.ui.live.LiveAlarmReceiver;

class BannerReserveToggleListener implements View.OnClickListener {
    final LiveBannerTemplate template;
    final LiveProgram item;
    final TextView button;
    final View container;
    final String channelId;


    BannerReserveToggleListener(LiveBannerTemplate template, String channelId, LiveProgram item, TextView button, View container) {
        this.template = template;
        this.channelId = channelId;
        this.item = item;
        this.button = button;
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        // 取消提醒
        int alarmId = template.alarmHelper.findAlarmId(channelId, template.formatTime(item.startTime));
        // The id was read by findAlarmId before this removal, so it is still at hand for
        // cancelAlarm below.
        int code = template.alarmHelper.removeAlarm(channelId, template.formatTime(item.startTime));
        // If either check fails, the button and the alarm schedule stay as they were.
        if (alarmId > -1 && code == 1) {
            button.setText("预约");
            button.setTextColor(template.context.getResources().getColor(R.color.category_tv_reserve_text));
            button.setBackgroundColor(template.context.getResources().getColor(R.color.category_tv_reserve_text_bg));
            LiveAlarmReceiver.cancelAlarm(template.context, channelId, item.title, template.formatTime(item.startTime), template.alarmTag, alarmId);
            template.refreshItemView(container, item);
            com.zalnera.android.data.account.AccountUtils.recordUmengEvent(template.context, "live_alarm_cancel");
        }
    }
}
