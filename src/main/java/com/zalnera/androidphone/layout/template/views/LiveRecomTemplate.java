/*
 * Lists the reservations kept by TemplateAlarmHelper rather than the module's items: each bind
 * asks getReserves for the entries and rebuilds all the rows. Each row keeps its views in a
 * LiveRecomViewHolder tag so refreshItemView can refill it. The status button switches between a
 * cancel listener and a reserve listener, depending on whether findAlarmId finds the reminder.
 * Tapping a row turns the reservation into a LiveProgram and opens it through openLive.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.LiveReserveItem;
import com.zalnera.android.data.model.template.ModuleData;
import com.zalnera.android.network.ParseUtil;

import java.util.List;

/**
 * The live programs the user has reserved, each with a button to cancel or set its reminder
 * again; the reservations are read from the local table each time the block is bound.
 */
public class LiveRecomTemplate extends ModuleTemplate {

    /** Source reported with the reminders set here. */
    final int alarmTag = 0;
    /**
     * Serves both the reservation list and the reminder lookups.
     */
    final TemplateAlarmHelper alarmHelper;

    public LiveRecomTemplate(Context context, String defaultParam) {
        super(context, defaultParam);
        alarmHelper = new TemplateAlarmHelper(context);
    }

    @Override
    void buildViews(ModuleData data) {
    }

    @Override
    void bindViews(ModuleData data) {
        removeAllViews();
        // The rows come from the helper and not from data, so the module's items never reach this
        // list.
        List<LiveReserveItem> items = alarmHelper.getReserves();
        for (LiveReserveItem item : items) {
            LiveRecomViewHolder holder = new LiveRecomViewHolder(this);
            LinearLayout row = newRow();
            holder.image = newImage(dp(90), dp(56));
            row.addView(holder.image);
            LinearLayout texts = newColumn();
            holder.titleView = newText(15, 0xFF333333);
            holder.descView = newText(12, 0xFF999999);
            holder.timeView = newText(12, 0xFF999999);
            texts.addView(holder.titleView);
            texts.addView(holder.descView);
            texts.addView(holder.timeView);
            row.addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            holder.statusView = newText(13, 0xFF999999);
            holder.statusView.setPadding(dp(10), dp(4), dp(10), dp(4));
            row.addView(holder.statusView);
            // The tag is set before refreshItemView, which reads the holder back from it.
            row.setTag(holder);
            row.setOnClickListener(new LiveRecomClickListener(this, item));
            addView(row);
            refreshItemView(row, item);
        }
    }

    /**
     * Fills a row and its reminder button from the item and the stored reminders.
     */
    final void refreshItemView(View container, LiveReserveItem item) {
        LiveRecomViewHolder holder = (LiveRecomViewHolder) container.getTag();
        // A null holder covers rows that were not built here.
        if (holder == null || item == null) {
            return;
        }
        holder.image.setImageUrl(item.getImageUrl());
        holder.titleView.setText(item.getTitle() == null ? "" : item.getTitle());
        holder.descView.setText(item.getTimeRange() == null ? "" : item.getTimeRange());
        holder.timeView.setText(item.getStartTime() == null ? "" : item.getStartTime());
        TextView button = holder.statusView;
        // Adds a seconds field to the stored start time so the key ends like the HH:mm:ss times
        // that LiveBannerTemplate builds with formatTime; -1 means no reminder is stored.
        boolean reserved = alarmHelper.findAlarmId(item.getChannelId(), item.getStartTime() + ":00") > -1;
        if (reserved) {
            button.setText("已预约");
            button.setTextColor(context.getResources().getColor(R.color.category_tv_reserved_text));
            button.setBackgroundColor(context.getResources().getColor(R.color.default_bule_color));
            // Both listeners receive the row and the button along with the item.
            button.setOnClickListener(new LiveCancelClickListener(this, item, button, container));
        } else {
            button.setText("预约");
            button.setTextColor(context.getResources().getColor(R.color.category_tv_reserve_text));
            button.setBackgroundColor(context.getResources().getColor(R.color.category_tv_reserve_text_bg));
            button.setOnClickListener(new LiveReserveClickListener(this, item, button, container));
        }
    }

    final void openItem(LiveReserveItem item) {
        if (item == null || notifyItemClick(item, -1)) {
            return;
        }
        // The vid is used when it is not empty; otherwise the channel id becomes the program id.
        String id = !TextUtils.isEmpty(item.getVid()) ? item.getVid() : item.getChannelId();
        // Only the id and the title are set, which is all openLive is given here.
        LiveProgram program = new LiveProgram(ParseUtil.parseLong(id, 0L));
        program.setTitle(item.getTitle());
        openLive(program);
    }
}
