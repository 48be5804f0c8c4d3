/*
 * Renders one live program card and drives its reservation button. bindData resets the count-down
 * and fills the anchor row. It then uses computeLiveState to pick state 2 (not started), 3 (live)
 * or 4 (ended) and calls the matching setLive...ItemData method, which sets the button look, its
 * listener and the count beside it. For a program that has not started, the button runs
 * toggleBook. toggleBook flips the reservation in LiveReserveDao, queues a BookTask, schedules or
 * cancels the reminder alarm and updates the button and count in place.
 */
package com.zalnera.androidphone.finance.livelist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.common.ClockSync;
import com.zalnera.android.data.database.LiveReserveDao;
import com.zalnera.android.network.DateUtils;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.android.util.umeng.UmengManager;
import com.zalnera.androidphone.finance.detail.layout.CustomCountDownView;
import com.zalnera.androidphone.finance.livelist.model.LiveItem;
import com.zalnera.androidphone.ui.live.LiveAlarmReceiver;
import com.zalnera.androidphone.utils.AppHelper;

import java.util.Date;

import zalnera.fresco.AsyncImageView;

public class LiveItemView extends RelativeLayout {

    /**
     * Cover area height relative to width. For example, a 1080 px screen with 11dp padding at
     * density 3 (33 px) gives (1080 - 66) * 0.6 = 608 px after truncation.
     */
    public static float IMAGE_RATIO = 0.6f;

    private AsyncImageView coverImage;

    private TextView programTitle;

    private CustomCountDownView countDownView;

    private TextView bookButton;

    private TextView seenCountText;

    private TextView releaseTimeText;

    private View programLayout;

    private LivelistAnchor anchorView;

    private LiveReserveDao reserveDao;

    /**
     * Written by bindData before it dispatches, then read by the state setters when they call
     * updateSeenCount.
     */
    private int liveState;


    public LiveItemView(Context context) {
        this(context, null);
    }

    public LiveItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LiveItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * judge the live program state, before live, live now or after live
     * @param startTime the program start time
     * @param endTime the program end time
     * @return live program state: 3 live now, 2 before live, 4 after live
     */
    private int computeLiveState(long startTime, long endTime) {
        // An endTime of 0 means no end, so such an item never reaches state 4. With start 1000 and
        // end 2000: now 900 gives 2, now 1500 gives 3, and now 2000 gives 4.
        long nowTime = ClockSync.getCurrentTime();
        if (endTime <= nowTime && endTime != 0) {
            //after live
            return 4;
        } else if (startTime <= nowTime){
            //live now
            return 3;
        } else {
            //before live
            return 2;
        }
    }

    private void initViews() {
        inflate(getContext(), R.layout.finance_live_item_layout, this);
        anchorView = (LivelistAnchor) findViewById(R.id.anchor_info);
        programLayout = findViewById(R.id.program);
        coverImage = (AsyncImageView) findViewById(R.id.live_bg);
        programTitle = (TextView) findViewById(R.id.program_item);
        countDownView = (CustomCountDownView) findViewById(R.id.count_down_timer);
        bookButton = (TextView) findViewById(R.id.live_button);
        seenCountText = (TextView) findViewById(R.id.seen_count);
        releaseTimeText = (TextView) findViewById(R.id.release_time);

        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int padding = DisplayUtil.dip2px(getContext(), 11);
        int height = (int) ((screenWidth - padding * 2) * IMAGE_RATIO);
        programLayout.getLayoutParams().height = height;

        reserveDao = LiveReserveDao.getInstance(getContext());
    }

    /**
     * Only types 2, 3 and 4 change the icon; toggleBook passes -1 so that only the count text is
     * refreshed.
     */
    private void updateSeenCount(int type, long count) {
        switch (type) {
            case 2:
                seenCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.finance_book, 0, 0, 0);
                break;
            case 3:
            case 4:
                seenCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.seen, 0, 0, 0);
                break;
        }
        seenCountText.setText(AppHelper.formatCount(count, 1));
    }

    /**
     * State 3 hides the time line; a value outside 2 to 4 leaves the line unchanged.
     */
    private void updateReleaseTime(int type, String time) {
        switch (type) {
            case 2:
                releaseTimeText.setText(getContext().getString(R.string.start_time, time));
                releaseTimeText.setVisibility(VISIBLE);
                break;
            case 3:
                releaseTimeText.setVisibility(GONE);
                break;
            case 4:
                releaseTimeText.setText(getContext().getString(R.string.release_time, time));
                releaseTimeText.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Runs the server call on ThreadPool; toggleBook does not wait for its result.
     */
    private void postBookRequest(String id, boolean reserved) {
        ThreadPool.add(new BookTask(this, id, reserved));
    }

    final void toggleBook(LiveItem item) {
        // A reservation is keyed by the item's time as a string plus startTime formatted by
        // DateUtils as yyyy-MM-dd HH:mm:ss, and the lookup, delete and add here all use that same
        // pair.
        boolean isReserved = reserveDao.exists("" + item.time, DateUtils.dateToString("" + item.startTime, "yyyy-MM-dd HH:mm:ss"));
        if (isReserved) {
            item.reserveCount--;
            int isRead = reserveDao.getIsRead("" + item.time, DateUtils.dateToString("" + item.startTime, "yyyy-MM-dd HH:mm:ss"));
            int result = reserveDao.deleteReserve("" + item.time, DateUtils.dateToString("" + item.startTime, "yyyy-MM-dd HH:mm:ss"));
            // The server cancel, button reset, count refresh and alarm cancel happen only when a
            // read flag was found (not -1) and exactly one row was deleted.
            if (isRead > -1 && result == 1) {
                postBookRequest("" + item.time, false);
                setBookBtnInfo(false);
                updateSeenCount(-1, item.reserveCount);
                LiveAlarmReceiver.cancelAlarm(getContext(), "" + item.time, item.liveTitle, DateUtils.dateToString("" + item.startTime, "yyyy-MM-dd HH:mm:ss"), 0, isRead);
            }
        } else {
            item.reserveCount++;
            long result = reserveDao.addReserve("" + item.time, item.liveTitle, DateUtils.dateToString("" + item.startTime, "yyyy-MM-dd HH:mm:ss"), DateUtils.dateToString("" + item.endTime, "yyyy-MM-dd HH:mm:ss"), new Date().getTime(), 1, item.coverUrl, "106");
            // Any result of -1 or below skips the server call, the button and count update, the
            // alarm and the analytics event.
            if (result > -1) {
                postBookRequest("" + item.time, true);
                setBookBtnInfo(true);
                updateSeenCount(-1, item.reserveCount);
                LiveAlarmReceiver.scheduleAlarm(getContext(), "" + item.time, item.liveTitle, DateUtils.dateToString("" + item.startTime, "yyyy-MM-dd HH:mm:ss"), 0, ParseUtil.parseInt("" + result));
                // The analytics id joins time and title with an underscore, e.g. 123_Morning
                // brief. Source is home for type 1, noticepage for type 6 and empty otherwise,
                // including type 5.
                String reserveid = item.time + "_" + item.liveTitle;

                String source = "";
                if(1 == item.type){
                    source = "home";
                } else if(6 == item.type){
                    source = "noticepage";
                }
                UmengManager.sendUmengFromReserveClick(getContext(), source, reserveid);
            }
        }
        // The message depends only on the state read at the start: undo_book after a cancel
        // attempt, do_book after a booking attempt.
        ToastUtil.showShortMsg(getContext(), isReserved ? R.string.undo_book : R.string.do_book);
    }

    private void setBookBtnInfo(boolean reserved) {
        if (reserved) {
            bookButton.setBackgroundResource(R.drawable.finance_button_gray_bg2);
            bookButton.setTextColor(0xff333333);
            bookButton.setText(R.string.live_booked);
        } else {
            bookButton.setBackgroundResource(R.drawable.finance_button_blue_bg);
            bookButton.setTextColor(0xffffffff);
            bookButton.setText(R.string.live_booking);
        }
    }

    private void setLiveAfterItemData(LiveItem liveItem) {
        // The button is blue with a replay label when canReplay is set, otherwise gray with an
        // ended label; either way a click opens the item, and the count shown is viewCount.
        if (liveItem.canReplay) {
            bookButton.setBackgroundResource(R.drawable.finance_button_blue_bg);
            bookButton.setTextColor(0xffffffff);
            bookButton.setText(getContext().getString(R.string.live_resee));
        } else {
            bookButton.setBackgroundResource(R.drawable.finance_button_gray_bg);
            bookButton.setTextColor(0xff333333);
            bookButton.setText(getContext().getString(R.string.live_status_end));
        }

        updateSeenCount(liveState, liveItem.viewCount);
        bookButton.setOnClickListener(new ReplayClickListener(this, liveItem));
    }


    private void setLiveBeforeItemData(LiveItem liveItem) {
        LogUtils.info("abc setLiveBeforeItemData");
        // The count-down starts only once countDownStart has passed and runs for the time left
        // until startTime; for example, start 10:00:00 with now 09:58:30 gives 90000 ms.
        if (liveItem.hasCountDown && liveItem.countDownStart <= ClockSync.getCurrentTime()) {
            countDownView.setVisibility(VISIBLE);
            countDownView.setTime(liveItem.startTime - ClockSync.getCurrentTime());
            countDownView.start();
        }

        // Set even when no count-down started, which replaces the listener left by an earlier item
        // on this reused view.
        countDownView.setOnTimerListener(new CountDownFinishListener(this, liveItem));

        //set book btn
        boolean hasReserved = reserveDao.exists(String.valueOf(liveItem.time), DateUtils.dateToString("" + liveItem.startTime, "yyyy-MM-dd HH:mm:ss"));
        setBookBtnInfo(hasReserved);
        bookButton.setOnClickListener(new BookClickListener(this, liveItem));


        updateSeenCount(liveState, liveItem.reserveCount);
    }

    private void setLiveNowItemData(LiveItem liveItem) {
        bookButton.setBackgroundResource(R.drawable.finance_button_red_corner_bg2);
        bookButton.setTextColor(0xffffffff);
        bookButton.setText(getContext().getString(R.string.live_status_playing));
        updateSeenCount(liveState, liveItem.liveNowTime);
        bookButton.setOnClickListener(new LiveNowClickListener(this, liveItem));
    }

    /**
     * @param item live item data
     */
    public void bindData(LiveItem item) {
        // Stopping and hiding first clears any timer left from the item this reused view showed
        // before; only setLiveBeforeItemData starts it again.
        countDownView.stop();
        countDownView.setVisibility(GONE);


        // Only the first anchor is shown, and item.type is passed on to choose the link's src.
        // With no anchors the row is hidden, and setAnchor shows it again for the next item that
        // has one.
        if (item.anchors != null && item.anchors.size() > 0) {
            anchorView.setAnchor(item.anchors.get(0), item.type);
        } else {
            anchorView.setVisibility(GONE);
        }

        liveState = computeLiveState(item.startTime, item.endTime);

        programTitle.setText(item.liveTitle);
        switch (liveState) {
            case 2:
                setLiveBeforeItemData(item);
                break;
            case 3:
                setLiveNowItemData(item);
                break;
            case 4:
                setLiveAfterItemData(item);
                break;
        }
        coverImage.setImageUrl(item.coverUrl, R.drawable.finance_livelist_default);
        updateReleaseTime(liveState, DateUtils.getTime(item.startTime, "yyyy-MM-dd HH:mm"));
        // The program area opens the item in every state, separately from the button listener set
        // above.
        programLayout.setOnClickListener(new LiveItemClickListener(this, item));

    }

}
