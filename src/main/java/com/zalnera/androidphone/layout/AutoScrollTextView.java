/*
 * Marquee text drawn on a translucent SurfaceView that sits on top of the window. The text slides
 * left 2 px per drawn frame and re-enters from the right edge. It stops after a set number of
 * passes (2 by default) and then posts a MarqueeEndTask if an OnMarqueeListener is set. Scrolling
 * starts when the surface is created and stops when it is destroyed. Each start flags the previous
 * ScrollTask as stopped and runs a new one on its own thread.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zalnera.android.util.UnitConverter;

/**
 * 文字自动滚动控件
 */
public class AutoScrollTextView extends SurfaceView implements SurfaceHolder.Callback, View.OnClickListener {

    private float resetOffset = 0;
    private float spacing = 0;
    private float scrollX = 0;
    private float textBaseline = 0;
    private float textStartX = 0;
    /**
     * Width of the text in pixels; once scrollX passes it, the text has fully left the left edge.
     */
    private float scrollLimit = 0;
    public boolean scrolling = false;
    private Paint textPaint = null;

    private int loopCount;
    private int marqueeRepeatCount;
    private ScrollTask scrollTask;
    private boolean surfaceReady;

    private String text = "";
    private int textSizePx;
    SurfaceHolder surfaceHolder = null;

    OnMarqueeListener marqueeListener;

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSizePx = UnitConverter.dip2px(getContext(), 18);
        initScroll();
    }

    public AutoScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSizePx = UnitConverter.dip2px(getContext(), 18);
        initScroll();
    }

    final void drawScrollText(Canvas canvas) {
        // Empty text stops scrolling and returns before clearing, so the canvas keeps its last
        // content.
        if (TextUtils.isEmpty(text)) {
            scrolling = false;
            return;
        }

        // CLEAR mode wipes the previous frame to full transparency; the surface canvas is not
        // erased between frames.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        if (textPaint == null) {
            textPaint = getPaint();
        }
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextSize(getTextSize());
        // Centres the text vertically: baseline = size + (height − size) / 2. For example, height
        // 100 and size 40 give 70.
        textBaseline = getTextSize() + (getHeight() - getTextSize()) / 2;
        scrollLimit = textPaint.measureText(text);
        resetOffset = -getWidth();
        canvas.drawText(text, textStartX - scrollX, textBaseline, textPaint);

        if (scrolling) {
            scrollX = scrollX + 2;
            // Once the text has left the view on the left it re-enters from the right edge, and
            // the loop is counted.
            if (scrollX > scrollLimit) {
                // Example: view width 300 and text 500 px wide, with textStartX at 0. scrollX
                // climbs to 502, then resets to -300, so the text is next drawn at x = 300, the
                // right edge.
                scrollX = resetOffset;
                ++loopCount;
                // With the default count of 2, scrolling stops the second time the text leaves the
                // view; post runs the end task on the UI thread.
                if (loopCount >= marqueeRepeatCount) {
                    scrolling = false;
                    if (marqueeListener != null) {
                        post(new MarqueeEndTask(this));
                    }
                }
            }
        }
    }

    private void initScroll() {
        setOnClickListener(this);
        loopCount = 0;
        marqueeRepeatCount = 2;
        this.surfaceHolder = getHolder();
        // Drawing on top with the TRANSLUCENT format lets transparent pixels show the content
        // beneath.
        this.setZOrderOnTop(true);
        this.surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        this.surfaceHolder.addCallback(this);
    }

    private int getCurrentTextColor() {
        return Color.WHITE;
    }

    private Paint getPaint() {
        Paint pt = new Paint();
        pt.setAntiAlias(true);
        pt.setColor(getCurrentTextColor());
        pt.setTextSize(getTextSize());
        pt.setStyle(Paint.Style.STROKE);
        return pt;
    }

    private int getTextSize() {
        return textSizePx;
    }

    public void startScroll() {
        // Before surfaceCreated there is nothing to draw on, so the call is ignored;
        // surfaceCreated starts scrolling itself.
        if (!surfaceReady) {
            return;
        }
        // loopCount resets but scrollX does not, so a restart continues from the current position.
        loopCount = 0;
        scrolling = true;

        // The previous worker is flagged stopped and dropped before a fresh one starts on a new
        // thread.
        if (scrollTask != null) {
            scrollTask.stopped = true;
            scrollTask = null;
        }
        scrollTask = new ScrollTask(this);
        new Thread(scrollTask).start();
    }

    public void stopScroll() {
        scrolling = false;

        if (scrollTask != null) {
            scrollTask.stopped = true;
            scrollTask = null;
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void setMarqueeRepeat(int repeat) {
        this.marqueeRepeatCount = repeat;
    }

    public void setOnMarqueeListener(OnMarqueeListener listener) {
        this.marqueeListener = listener;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextSizeDip(int size) {
        textSizePx = UnitConverter.dip2px(getContext(), size);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startScroll();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stopScroll();
    }

}
