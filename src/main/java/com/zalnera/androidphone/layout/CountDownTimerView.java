/*
 * Text view that shows a countdown as HH:MM:SS, with optional prefix and suffix text around it.
 * setTime stores the total, replaces the CountDownHelper with a new one that targets this view,
 * and renders the starting value. startTimer must follow setTime for the countdown to begin. The
 * package-visible splitMillis re-renders the display from a remaining time.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountDownTimerView extends TextView {

    private long hours = 0;
    private long minutes = 0;
    private long seconds = 0;
    private long totalMillis = 0;
    private CharSequence prefixText;
    private CharSequence suffixText;
    private CountDownHelper countDownTimer;

    TimerListener timerListener;
    boolean running = false;

    public CountDownTimerView(Context context) {
        this(context, null);
    }

    public CountDownTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownTimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    final void splitMillis(long millis) {
        // Example: 3,725,000 ms gives 3725 s, which is 62 min 5 s, which is 1 h 2 min, shown as
        // 01:02:05. Hours are not capped at 24.
        seconds = millis / 1000;
        minutes = seconds / 60;
        seconds = seconds % 60;
        hours = minutes / 60;
        minutes = minutes % 60;
        updateText();
    }

    private String padTwoDigits(long num) {
        // Only 0–9 are padded; negative values and values of 10 or more print as they are, e.g. 7
        // becomes "07" and 125 stays "125".
        if (num >= 0 && num < 10) {
            return "0" + num;
        }
        return String.valueOf(num);
    }

    private void createTimer() {
        // setTime replaces the timer, so the old one is stopped first.
        stopTimer();
        // Built with the full time from setTime and 1000 as the tick interval.
        countDownTimer = new CountDownHelper(totalMillis, 1000);
        countDownTimer.setTarget(this);
    }

    private void updateText() {
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(prefixText)) {
            buffer.append(prefixText).append(" ");
        }
        buffer.append(padTwoDigits(hours));
        buffer.append(":").append(padTwoDigits(minutes));
        buffer.append(":").append(padTwoDigits(seconds));
        if (!TextUtils.isEmpty(suffixText)) {
            buffer.append(" ").append(suffixText);
        }
        setText(buffer);
    }

    public void startTimer() {
        // Before setTime there is no timer, so the call does nothing and running stays false.
        if (countDownTimer != null) {
            countDownTimer.start();
            running = true;
        }
    }

    public void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void setOnTimerListener(TimerListener listener) {
        this.timerListener = listener;
    }

    public void setPrefixText(CharSequence prefix) {
        this.prefixText = prefix;
        updateText();
    }

    public void setSuffixText(CharSequence suffix) {
        this.suffixText = suffix;
        updateText();
    }

    public void setTime(long millis) {
        this.totalMillis = millis;
        createTimer();
        splitMillis(millis);
    }

}
