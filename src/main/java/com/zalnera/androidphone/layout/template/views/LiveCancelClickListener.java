/*
 * Cancels a reminder for a recommended live item, the LiveRecomTemplate version of
 * BannerReserveToggleListener. Only when an alarm id is found and removeAlarm returns 1 are the
 * button, the scheduled alarm, the row and the cancel event updated.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.model.LiveReserveItem;
import com.zalnera.androidphone.ui.live.LiveAlarmReceiver;

class LiveCancelClickListener implements View.OnClickListener {

    final LiveRecomTemplate template;
    final  LiveReserveItem item;
    final  TextView button;
    final  View container;

    LiveCancelClickListener(LiveRecomTemplate liveRecomTemplate, LiveReserveItem liveReserveItem, TextView textView, View container) {
        this.template = liveRecomTemplate;
        this.item = liveReserveItem;
        this.button = textView;
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        // 取消提醒
        int alarmId = template.alarmHelper.findAlarmId(item.getChannelId(), item.getStartTime() + ":00");
        // The key is getStartTime() plus ":00", the same suffix LiveReserveClickListener uses when
        // it adds the alarm, so both build matching keys. The id was read before this removal so
        // that cancelAlarm can still get it.
        int code = template.alarmHelper.removeAlarm(item.getChannelId(), item.getStartTime() + ":00");

        if (alarmId > -1 && code == 1) {
            button.setText("预约");
            button.setTextColor(template.context.getResources().getColor(R.color.category_tv_reserve_text));
            button.setBackgroundColor(template.context.getResources().getColor(R.color.category_tv_reserve_text_bg));
            LiveAlarmReceiver.cancelAlarm(template.context, item.getChannelId(), item.getTitle(), item.getStartTime() + ":00", template.alarmTag, alarmId);
            template.refreshItemView(container, item);
            AccountUtils.recordUmengEvent(template.context, "live_alarm_cancel");
        }
    }
}
