/*
 * Rebuilds every live program card on each bind, because buildViews adds nothing and bindViews
 * clears the layout first. Each card keeps its image, title, time and reserve views in a View
 * array tag, which refreshItemView reads back by index, so the order image, title, time, reserve
 * must stay the same in both places. The reserve button's state comes from
 * TemplateAlarmHelper.findAlarmId, keyed by the program's vid and its start time as produced by
 * formatTime. The reserve listeners receive the card and the button along with the program.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.template.ModuleData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import zalnera.fresco.AsyncImageView;

/**
 * Live banner: a card per program with its picture, title and start time, a reminder button and
 * a detail button; a link to the sports page closes the block.
 */
public class LiveBannerTemplate extends ModuleTemplate {

    /** Source reported with the reminders set here. */
    final int alarmTag = 0;
    /**
     * One helper per template, made in the constructor and used for every reminder lookup.
     */
    final TemplateAlarmHelper alarmHelper;

    public LiveBannerTemplate(Context context, String defaultParam) {
        super(context, defaultParam);
        alarmHelper = new TemplateAlarmHelper(context);
    }

    /**
     * The reminder time format of the reservations table.
     */
    final String formatTime(long time) {
        // A new formatter on each call; the pattern includes seconds, unlike the MM-dd HH:mm text
        // shown on the card.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    @Override
    void buildViews(ModuleData data) {
    }

    @Override
    void bindViews(ModuleData data) {
        removeAllViews();
        List<LiveProgram> items = itemsOf(data, LiveProgram.class);
        for (LiveProgram item : items) {
            LinearLayout card = newRow();
            AsyncImageView image = newImage(dp(120), dp(68));
            card.addView(image);
            LinearLayout texts = newColumn();
            TextView title = newText(15, 0xFF333333);
            TextView time = newText(12, 0xFF999999);
            texts.addView(title);
            texts.addView(time);
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(HORIZONTAL);
            TextView reserve = newText(13, 0xFF999999);
            reserve.setPadding(dp(8), dp(3), dp(8), dp(3));
            buttons.addView(reserve);
            TextView detail = newText(13, 0xFF3D8FE0);
            detail.setText("详情");
            detail.setPadding(dp(12), dp(3), dp(8), dp(3));
            // The detail button has its own listener, separate from the click on the whole card.
            detail.setOnClickListener(new BannerDetailClickListener(this, item));
            buttons.addView(detail);
            texts.addView(buttons);
            card.addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            // This index order is what refreshItemView expects: 0 image, 1 title, 2 time, 3
            // reserve.
            card.setTag(new View[] { image, title, time, reserve });
            card.setOnClickListener(new BannerClickListener(this, item));
            addView(card);
            // Called after the tag is set, because refreshItemView returns early when the tag is
            // not a View array.
            refreshItemView(card, item);
        }
        // The sports link appears only when at least one card was added above it.
        if (!items.isEmpty()) {
            TextView sports = newText(13, 0xFF999999);
            sports.setText("更多赛事");
            sports.setPadding(dp(12), dp(8), dp(12), dp(8));
            sports.setOnClickListener(new SportsPageClickListener(this));
            addView(sports);
        }
    }

    /**
     * Fills a card and its reminder button from the program and the stored reminders.
     */
    final void refreshItemView(View container, LiveProgram item) {
        // A view that bindViews did not build is left unchanged.
        if (!(container.getTag() instanceof View[])) {
            return;
        }
        View[] views = (View[]) container.getTag();
        AsyncImageView image = (AsyncImageView) views[0];
        TextView title = (TextView) views[1];
        TextView time = (TextView) views[2];
        TextView reserve = (TextView) views[3];
        image.setImageUrl(item.getImageUrl());
        title.setText(item.getTitle() == null ? "" : item.getTitle());
        // A start time of zero or less shows no time text.
        time.setText(item.startTime > 0 ? new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(item.startTime)) : "");
        // The string form of the vid is the channel key for the reminder lookup.
        String channelId = String.valueOf(item.getVid());
        // A program counts as started once its start time has passed; a zero start time never
        // counts as started, so such a program still gets a reserve button.
        boolean started = item.startTime > 0 && item.startTime <= System.currentTimeMillis();
        if (started) {
            reserve.setVisibility(GONE);
            return;
        }
        reserve.setVisibility(VISIBLE);
        // findAlarmId gives -1 when no reminder is stored, and any larger value means the program
        // is reserved, so the button takes the reserved look and the toggle listener.
        if (alarmHelper.findAlarmId(channelId, formatTime(item.startTime)) > -1) {
            reserve.setText("已预约");
            reserve.setTextColor(context.getResources().getColor(R.color.category_tv_reserved_text));
            reserve.setBackgroundColor(context.getResources().getColor(R.color.default_bule_color));
            reserve.setOnClickListener(new BannerReserveToggleListener(this, channelId, item, reserve, container));
        } else {
            reserve.setText("预约");
            reserve.setTextColor(context.getResources().getColor(R.color.category_tv_reserve_text));
            reserve.setBackgroundColor(context.getResources().getColor(R.color.category_tv_reserve_text_bg));
            reserve.setOnClickListener(new LiveBannerReserveClickListener(this, channelId, item, reserve, container));
        }
    }

    final void openItem(LiveProgram item) {
        // Position -1 is passed because the card index is not tracked; openLive runs only when
        // notifyItemClick returns false.
        if (item != null && !notifyItemClick(item, -1)) {
            openLive(item);
        }
    }
}
