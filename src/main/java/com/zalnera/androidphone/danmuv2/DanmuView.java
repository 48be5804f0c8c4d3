/*
 * Queues comments and animates them leftwards frame by frame. add() measures and queues a comment.
 * Each onDraw() moves every shown item by the time since the last frame, drops items past the left
 * edge, moves queued items into free rows at the right edge, draws them, and requests another
 * frame while anything is shown or queued. Pausing and the frame clock share lastFrame, so
 * resuming never jumps by the time spent paused. All state is used on the UI thread only.
 */
package com.zalnera.androidphone.danmuv2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.zalnera.androidphone.danmuv2.controller.DanmuController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Draws danmu (bullet comments) flying from right to left over the video, one row per comment
 * in the first free row.
 */
public class DanmuView extends View {

    /**
     * This is an upper bound. freeRow uses fewer rows when the view is too short for six bands of
     * 1.5 text sizes.
     */
    private static final int ROWS = 6;
    private static final float SPEED_DIP_PER_SECOND = 80f;
    /**
     * Once this many items are queued, further non-own comments are dropped.
     */
    private static final int MAX_WAITING = 100;

    private static class Item {
        String text;
        int color;
        boolean own;
        float x;
        float width;
        int row;
    }

    private final List<Item> items = new ArrayList<Item>();
    private final List<Item> waiting = new ArrayList<Item>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DanmuController controller;
    private final float density;
    private long lastFrame;
    private boolean paused;

    public DanmuView(Context context) {
        this(context, null);
    }

    public DanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        paint.setShadowLayer(2f, 1f, 1f, 0xFF000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xFFFFD200);
        framePaint.setStrokeWidth(density);
        controller = new DanmuController(this);
    }

    public DanmuController getController() {
        return controller;
    }

    /**
     * Queues a comment; it enters as soon as a row is free. Called on the UI thread.
     */
    public void add(String text, int color, boolean own) {
        if (text == null || text.length() == 0) {
            return;
        }
        Item item = new Item();
        item.text = text;
        item.color = color;
        item.own = own;
        item.width = paint.measureText(text);
        if (own) {
            // Own comments go to the front of the queue, so they take the next free row.
            waiting.add(0, item);
        } else if (waiting.size() < MAX_WAITING) {
            waiting.add(item);
        }
        invalidate();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        // Zero makes the next onDraw take no step, so time spent paused is never turned into
        // movement.
        lastFrame = 0;
        invalidate();
    }

    public boolean isPaused() {
        return paused;
    }

    public void clear() {
        items.clear();
        waiting.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        float step = 0;
        if (!paused && lastFrame > 0) {
            // This is a distance in pixels. For example, 16 ms between frames at density 2 gives
            // 0.016 × 80 × 2 ≈ 2.56 px.
            step = (now - lastFrame) / 1000f * SPEED_DIP_PER_SECOND * density;
        }
        lastFrame = paused ? 0 : now;

        Iterator<Item> it = items.iterator();
        while (it.hasNext()) {
            Item item = it.next();
            item.x -= step;
            // An item is removed only when its right end has passed x = 0, so it is fully off
            // screen.
            if (item.x + item.width < 0) {
                it.remove();
            }
        }
        placeWaiting();

        float rowHeight = paint.getTextSize() * 1.5f;
        for (Item item : items) {
            // Row r's baseline sits 0.3 text sizes above the bottom of its band. For example, text
            // size 32 gives a band of 48, and row 0's baseline is 48 − 9.6 = 38.4.
            float baseline = rowHeight * (item.row + 1) - paint.getTextSize() * 0.3f;
            paint.setColor(item.color);
            canvas.drawText(item.text, item.x, baseline, paint);
            if (item.own) {
                canvas.drawRect(item.x - 4, baseline - paint.getTextSize(), item.x + item.width + 4,
                        baseline + paint.getTextSize() * 0.3f, framePaint);
            }
        }
        // When paused or empty, no further frame is requested. Later calls to add or setPaused
        // call invalidate to start drawing again.
        if (!paused && (!items.isEmpty() || !waiting.isEmpty())) {
            postInvalidateOnAnimation();
        }
    }

    /**
     * A row is free once its last comment has moved fully onto the screen.
     */
    private void placeWaiting() {
        int width = getWidth();
        // Before the first layout the width is 0, so queued items stay waiting for a later frame.
        if (width <= 0) {
            return;
        }
        while (!waiting.isEmpty()) {
            int row = freeRow(width);
            if (row < 0) {
                return;
            }
            Item item = waiting.remove(0);
            item.row = row;
            // Starting at x = width puts the text's left edge on the right border, so it scrolls
            // in from off screen.
            item.x = width;
            items.add(item);
        }
    }

    private int freeRow(int width) {
        // For example, height 200 with text size 32 gives 200 / 48 = 4 rows. The result is at
        // least 1 even when the height is 0.
        int rows = Math.max(1, Math.min(ROWS, (int) (getHeight() / (paint.getTextSize() * 1.5f))));
        for (int row = 0; row < rows; row++) {
            boolean free = true;
            for (Item item : items) {
                // A row stays busy while any of its items still ends within 20 dp of the right
                // edge, which keeps a gap between consecutive comments.
                if (item.row == row && item.x + item.width > width - 20 * density) {
                    free = false;
                    break;
                }
            }
            if (free) {
                return row;
            }
        }
        return -1;
    }
}
