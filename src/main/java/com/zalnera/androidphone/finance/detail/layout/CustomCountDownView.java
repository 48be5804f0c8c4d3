/*
 * Shows a countdown as two-digit day, hour, minute and second fields. setTime stores the remaining
 * milliseconds and shows the day fields only past a full day. It then replaces any timer with a
 * new WeakCountDownTimer that targets this view, and renders the starting value through splitTime.
 * start starts that timer and stop cancels it. splitTime is the rendering step: it breaks a
 * millisecond count into the four fields and writes them out.
 */
package com.zalnera.androidphone.finance.detail.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;

/**
 * Relative countdown view.
 */
public class CustomCountDownView extends LinearLayout {

    private Context context;

    private TextView daysView;
    private TextView hoursView;
    private TextView minsView;
    private TextView secsView;
    private View daysLayout;
    private View divider;

    private WeakCountDownTimer timer;
    /**
     * Display values filled by splitTime. millis holds the total set by setTime, and splitTime
     * does not change it.
     */
    private long days = 0;
    private long hours = 0;
    private long minutes = 0;
    private long seconds = 0;
    private long millis = 0;

    CountDownListener timerListener;

    /**
     * True after start has started a timer, and false after stop.
     */
    boolean running = false;


    public CustomCountDownView(Context context) {
        this(context,null);
    }

    public CustomCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initViews();
    }

    /**
     * Example: 90,061,000 ms is 90,061 s, which gives 1 s and 1,501 min, then 1 min and 25 h, then
     * 1 h and 1 day, shown as 01 01 01 01.
     */
    final void splitTime(long millis) {
        long left = millis;
        seconds = left / 1000;
        minutes = seconds / 60;
        seconds = seconds % 60;

        hours = minutes / 60;
        minutes = minutes % 60;

        days = hours / 24;
        hours = hours % 24;

        refreshText();
    }

    private String pad(long n) {
        // Values 0 to 9 get a leading zero (7 becomes "07"), while values from 10 up and negatives
        // print as they are.
        if (n >= 0 && n < 10) {
            return "0" + n;
        } else {
            return String.valueOf(n);
        }
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_custom_count_down, this);

        daysView = (TextView) findViewById(R.id.timer_days);
        hoursView = (TextView) findViewById(R.id.timer_hours);
        minsView = (TextView) findViewById(R.id.timer_mins);
        secsView = (TextView) findViewById(R.id.timer_secs);
        daysLayout = findViewById(R.id.days_layout);
        divider = findViewById(R.id.divider1);

    }

    /**
     * we create the timer object
     * millis is the number of milliseconds left
     * to count down in total
     */
    private void createTimer() {
        // Cancelling the old timer first means two timers never run at once.
        stop();
        timer = new WeakCountDownTimer(millis, 1000);
        timer.setTarget(this);
    }

    private void refreshText() {
        daysView.setText(pad(days));
        hoursView.setText(pad(hours));
        minsView.setText(pad(minutes));
        secsView.setText(pad(seconds));
    }

    private boolean isMoreThanOneDay(){
        // Exactly 86,400,000 ms (24 hours) does not count as more than a day, so the day fields
        // stay hidden.
        return millis > 24*60*60*1000;
    }

    public void start() {
        // Does nothing until setTime has created a timer.
        if (timer != null) {
            timer.start();
            running = true;
        }
    }

    public void stop(){
        if (timer != null) {
            timer.cancel();
        }
        running = false;
    }

    public void setOnTimerListener(final CountDownListener l){
        this.timerListener = l;
    }

    /**
     * Each call replaces the timer and stops the previous one.
     */
    public void setTime(long millis){
        this.millis = millis;
        if(isMoreThanOneDay()) {
            daysLayout.setVisibility(VISIBLE);
            divider.setVisibility(VISIBLE);
        }else{
            daysLayout.setVisibility(GONE);
            divider.setVisibility(GONE);
        }
        // The new timer is built before the first render, and splitTime shows the starting value
        // at once instead of waiting for the timer.
        createTimer();

        splitTime(millis);
    }
}
