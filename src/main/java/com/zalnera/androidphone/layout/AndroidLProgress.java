/*
 * Spinner view that draws one arc which alternately shrinks and grows while it rotates, redrawing
 * itself every frame. The arc takes its colour from the textColor attribute and is a 20dp square
 * with a 2dp stroke, centred in the view.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class AndroidLProgress extends View {

    private static final int[] textColorAttrs = new int[] { android.R.attr.textColor };
    private int color = 0xFF00ADEF;
    private Paint paint;
    private RectF bounds;
    private int rotation = 0;
    private boolean growing;
    private int growStep = 6;
    private int rotateStep = 2;
    private int shrinkRotateStep = 8;
    private int sweepAngle = 180;
    private Handler handler = new ProgressHandler(this);

    public AndroidLProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray textColorAttr = context.obtainStyledAttributes(attrs, textColorAttrs);
        color = textColorAttr.getColor(0, 0xFF00ADEF);
        textColorAttr.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);

        final int size = (int) (20 * getResources().getDisplayMetrics().density);
        bounds = new RectF(0, 0, size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bounds != null) {
            // The arc starts at a sweep of 180 with growing false, so it first shrinks by 6° per
            // frame while rotating 8°, reaching 0 after 30 frames. It then grows by 6° per frame
            // while rotating only 2°, until it reaches 324 (the first value of at least 320) after
            // 54 frames.
            if (growing) {
                sweepAngle += growStep;
                rotation += rotateStep;
                if (sweepAngle >= 320) {
                    growing = false;
                }
            } else {
                sweepAngle -= growStep;
                rotation += shrinkRotateStep;
                if (sweepAngle <= 0) {
                    growing = true;
                }
            }

            // Keeps rotation within 0–359 so the int does not keep growing.
            rotation %= 360;
            canvas.translate(getWidth() / 2 - bounds.width() / 2.0f, getHeight() / 2 - bounds.height() / 2.0f);
            canvas.drawArc(bounds, rotation, sweepAngle, false, paint);
            // Invalidating from onDraw schedules the next frame, so the animation keeps running
            // for as long as the view is drawn.
            invalidate();
        }
    }

}
