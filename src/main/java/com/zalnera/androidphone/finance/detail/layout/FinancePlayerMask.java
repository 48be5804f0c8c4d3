/*
 * Overlay shown above the player when there is no video to play. Before a live program starts, it
 * shows the cover, a countdown to the start and a booking button with its count. After the
 * program, it shows the cover and a text tip unless the program has subset videos. While playing,
 * it hides itself. bind picks the state from a PlayStatus and stores the ContentDetail that
 * toggleBooking and refreshBookingButton later read. A booking writes a local reservation row,
 * schedules an alarm and sends a server request through BookTask. When the countdown ends,
 * WeakTimerListener hides the mask and notifies the StatusListener.
 */
package com.zalnera.androidphone.finance.detail.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.database.LiveReserveDao;
import com.zalnera.android.data.finance.live.model.ContentDetail;
import com.zalnera.android.network.DateUtils;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.android.util.umeng.UmengManager;
import com.zalnera.androidphone.finance.detail.PlayStatus;
import com.zalnera.androidphone.ui.live.LiveAlarmReceiver;
import com.zalnera.androidphone.utils.AppHelper;

import java.util.Date;

import zalnera.fresco.AsyncImageView;

/**
 * 详情模块-空视频在视频播放器上方显示的view
 */
public class FinancePlayerMask extends RelativeLayout {

    /**
     * Package-visible so BackClickListener can cast it to an Activity and BookTask can reach its
     * application context.
     */
    Context context;

    private PlayStatus playStatus;
    /**
     * Set only by bind with non-null data; until then toggleBooking and refreshBookingButton do
     * nothing, and toggleBooking edits its bookingCount in place.
     */
    private ContentDetail playData;

    private View backView;
    private View maskTextTip;
    private TextView beforeTipText;
    private View maskBeforeTip;
    private AsyncImageView coverImage;
    /**
     * Package-visible so WeakTimerListener can stop it when the countdown ends.
     */
    CustomCountDownView countDownView;
    private TextView bookingNumText;
    private TextView bookingButton;

    /**
     * Local reservation store; a program counts as booked when a row exists for its id and its
     * start time formatted as yyyy-MM-dd HH:mm:ss.
     */
    private LiveReserveDao reserveStore;

    /**
     * Used only by WeakTimerListener at the countdown's end; when it is null the mask is not
     * hidden at that point either.
     */
    StatusListener statusListener;

    public FinancePlayerMask(Context context) {
        this(context, null);
    }

    public FinancePlayerMask(Context context, AttributeSet attrs) {
        super(context, attrs);// 必须要
        this.context = context;
        this.reserveStore = new LiveReserveDao(context);
        // Runs after context is assigned, because initViews inflates with it.
        initViews();
    }

    public void setStatusListener(StatusListener listener) {
        this.statusListener = listener;
    }

    private void initViews() {
        // Inflates into this layout, so the findViewById lookups below search the inflated
        // children.
        inflate(context, R.layout.finance_player_mask, this);
        backView = findViewById(R.id.player_back);
        countDownView = (CustomCountDownView) findViewById(R.id.count_down_timer);

        beforeTipText = (TextView) findViewById(R.id.before_tip_text);
        coverImage = (AsyncImageView) findViewById(R.id.cover);
        maskTextTip = findViewById(R.id.mask_text_tip);
        maskBeforeTip = findViewById(R.id.mask_before_tip);
        bookingButton = (TextView) findViewById(R.id.finance_booking_button);

        bookingNumText = (TextView) findViewById(R.id.finance_booking_num);


        backView.setOnClickListener(new BackClickListener(this));
        bookingButton.setOnClickListener(new BookClickListener(this));
    }

    /**
     * 开关预约，并更新数据库，弹框提示用户是否成功
     */
    final void toggleBooking() {
        if (playData != null) {
            // The program id and formatted start time form the reservation key; every store and
            // alarm call below rebuilds that same key.
            boolean existAlarm = reserveStore.exists("" + playData.programId,
                    DateUtils.dateToString("" + playData.startTime, "yyyy-MM-dd HH:mm:ss"));
            if (!existAlarm) {
                // 增加更新预约数
                playData.bookingCount++;

                long id = reserveStore.addReserve("" + playData.programId, playData.title,
                        DateUtils.dateToString("" + playData.startTime, "yyyy-MM-dd HH:mm:ss"),
                        DateUtils.dateToString("" + playData.endTime, "yyyy-MM-dd HH:mm:ss"), new Date().getTime(),
                        1, playData.coverUrl, "106");
                // A row id of 0 or more means the reservation was stored; the id is then parsed
                // into the alarm's request id.
                if (id > -1) {
                    submitBooking("" + playData.programId, true);
                    // 设置已预约
                    bookingButton.setText("已预约");
                    bookingButton.setBackgroundResource(R.drawable.finance_button_gray_bg2);
                    bookingButton.setTextColor(0xFFe9e9e9);
                    bookingNumText.setText(context.getString(R.string.booking_num,
                            AppHelper.formatCount(playData.bookingCount, 1)));
                    LiveAlarmReceiver.scheduleAlarm(context, "" + playData.programId, playData.title,
                            DateUtils.dateToString("" + playData.startTime, "yyyy-MM-dd HH:mm:ss"), 0,
                            ParseUtil.parseInt("" + id));
                    AccountUtils.recordUmengEvent(context, "live_alarm_click");
                    UmengManager.sendUmengFromReserveClick(getContext(), "playpage", playData.programId + "_"
                            + playData.title);
                }
            } else {
                            // 减少预约数
                playData.bookingCount--;

                // The stored reservation id is read before the row is deleted, because cancelAlarm
                // needs the id that the alarm was scheduled with.
                int reserveId = reserveStore.getIsRead("" + playData.programId,
                        DateUtils.dateToString("" + playData.startTime, "yyyy-MM-dd HH:mm:ss"));

                int charge = reserveStore.deleteReserve("" + playData.programId,
                        DateUtils.dateToString("" + playData.startTime, "yyyy-MM-dd HH:mm:ss"));
                // The button, count text and alarm are reverted only when an id was found and
                // exactly one row was deleted.
                if (reserveId > -1 && charge == 1) {
                    submitBooking("" + playData.programId, false);
                    bookingButton.setText("预约");
                    bookingButton.setBackgroundResource(R.drawable.finance_button_blue_bg);
                    bookingButton.setTextColor(Color.WHITE);
                    bookingNumText.setText(context.getString(R.string.booking_num,
                            AppHelper.formatCount(playData.bookingCount, 1)));
                    LiveAlarmReceiver.cancelAlarm(context, "" + playData.programId, playData.title,
                            DateUtils.dateToString("" + playData.startTime, "yyyy-MM-dd HH:mm:ss"), 0, reserveId);
                    AccountUtils.recordUmengEvent(context, "live_alarm_cancel");
                }
            }
            // The toast shows whether or not the store call succeeded; existAlarm still holds the
            // state from before the toggle, so a cancellation shows undo_book.
            ToastUtil.showShortMsg(getContext(), existAlarm ? R.string.undo_book : R.string.do_book);
        }
    }

    /**
     * 向服务器提交预约
     * @param programId
     * @param isBooked
     */
    private void submitBooking(String programId, boolean isBooked) {
        // Network work runs off the UI thread, and its result never feeds back into the button.
        ThreadPool.add(new BookTask(this, programId, isBooked));
    }

    /**
     * 刷新预约按钮显示后
     */
    private void refreshBookingButton() {
        if (playData != null) {
            boolean existAlarm = reserveStore.exists("" + playData.programId,
                    DateUtils.dateToString("" + playData.startTime, "yyyy-MM-dd HH:mm:ss"));
            // 设置UI元素
            if (existAlarm) {
                bookingButton.setText("已预约");
                bookingButton.setBackgroundResource(R.drawable.finance_button_gray_bg2);
                bookingButton.setTextColor(0xFFe9e9e9);
            } else {
                bookingButton.setText("预约");
                bookingButton.setBackgroundResource(R.drawable.finance_button_blue_bg);
                bookingButton.setTextColor(Color.WHITE);
            }
            // A count of 0 or less is clamped to 0, or to 1 when a local reservation exists; for
            // example, a count of -2 with a booking shows 1.
            if (playData.bookingCount <= 0) {
                playData.bookingCount = 0;
                if (existAlarm) {
                    playData.bookingCount = 1;
                }
            }
            bookingNumText.setText(context.getString(R.string.booking_num,
                    AppHelper.formatCount(playData.bookingCount, 1)));
        }
    }

    /**
     * 停止直播前倒计时
     */
    public void stopCountDown() {
        if (countDownView != null) {
            countDownView.stop();
        }
    }

    /**
     * The status is always stored, but the data and views change only for non-null data; with null
     * data the previous display and visibility stay as they are.
     */
    public void bind(ContentDetail data, PlayStatus status) {
        this.playStatus = status;
        if (data != null) {
            this.playData = data;

            if (playStatus == PlayStatus.STATUS_BEFORE_PLAY) { // 播放之前，显示封面，倒计时，预约
                setVisibility(View.VISIBLE);

                coverImage.setImageUrl(data.coverUrl);
                maskBeforeTip.setVisibility(View.VISIBLE);
                maskTextTip.setVisibility(View.GONE);

                // The duration is startTime minus the serverTime field of the same data, so the
                // device clock does not enter into it.
                countDownView.setTime(data.startTime - data.serverTime);
                countDownView.start();
                // The listener holds the mask only weakly, so the countdown view does not keep the
                // mask alive.
                countDownView.setOnTimerListener(new WeakTimerListener(this));

                // Runs after playData is set, because it reads the booking count and the
                // reservation key from it.
                refreshBookingButton();
            } else if (playStatus == PlayStatus.STATUS_AFTER_PLAY){ // 播放完毕，显示提示语，封面
                maskBeforeTip.setVisibility(View.GONE);

                // With at least one subset video the mask is hidden and the countdown stopped;
                // only with none are the cover and text tip shown.
                if (data.subsetGroup != null && data.subsetGroup.videos != null
                        && data.subsetGroup.videos.size() > 0) {
                    setVisibility(View.GONE);
                    countDownView.stop();
                } else {
                    setVisibility(View.VISIBLE);
                    coverImage.setImageUrl(data.coverUrl);
                    maskTextTip.setVisibility(View.VISIBLE);
                    countDownView.setVisibility(View.GONE);
                    countDownView.stop();
                }
            } else { // 播放中，全部隐藏
                // Any other status hides the mask and stops the countdown.
                setVisibility(View.GONE);
                countDownView.stop();
            }
        }
    }
}
