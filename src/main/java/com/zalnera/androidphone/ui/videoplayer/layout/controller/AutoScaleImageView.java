/*
 * Image view that draws its own image, shrunk about the center while unselected when a nonzero
 * scale is set, then a corner drawable and an optional overlay on top. Layout attributes in the
 * constructor supply the scale and overlay. setOutBg and setCornerDrawable replace them later.
 * drawableStateChanged keeps the overlay's state in step with the view so state-dependent
 * drawables follow selection.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zalnera.androidphone.R;

import zalnera.fresco.AsyncImageView;

/**
 * Auto scale image view according to selector state.
 *
 */
public class AutoScaleImageView extends AsyncImageView {

    /**
     * Factor applied to width and height only while the view is not selected; 0 leaves the image
     * full size.
     */
    private float scale;

    private Drawable outBackground;

    /**
     * To draw at right top corner
     */
    private Drawable cornerDrawable;

    private int outBgResId;


    public AutoScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Reads the resource id at index 1 and the float at index 2 of the styleable array; 0
            // for either means no overlay or no scaling.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoScaleImage);
            outBgResId = a.getResourceId(1, 0);
            if (outBgResId != 0) {
                outBackground = getResources().getDrawable(outBgResId);
            }
            scale = a.getFloat(2, 0.0f);
            a.recycle();
        }
    }


    public void setCornerDrawable(int cornerResId, int width, int height) {
        if (cornerResId <= 0) {
            cornerDrawable = null;
        } else {
            cornerDrawable = getResources().getDrawable(cornerResId);
            cornerDrawable.setBounds(0, 0, width, height);
        }

    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (outBackground != null) {
            outBackground.setState(getDrawableState());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth(), height = getHeight();
        if (getDrawable() != null) {
            // Example: a 100 by 60 view with scale 0.8 draws an 80 by 48 image, and the canvas
            // moves by 10 and 6 to keep it centered; the move is never undone, so the corner and
            // overlay share that origin.
            if (!isSelected() && scale != 0.0f) {
                width = (int) (getWidth() * scale);
                height = (int) (getHeight() * scale);
                canvas.translate(getWidth() / 2 - width / 2, getHeight() / 2 - height / 2);
            }
            if (outBackground != null) {
                outBackground.setBounds(0, 0, width, height);
            }
            getDrawable().setBounds(0, 0, width, height);
            getDrawable().draw(canvas);
        }

        if (cornerDrawable != null && cornerDrawable.getBounds() != null) {
            int saveCount = canvas.save();
            // Uses the possibly scaled width, so the corner sits at the top right of the drawn
            // image rather than of the view.
            canvas.translate(width - cornerDrawable.getBounds().width(), 0);
            cornerDrawable.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
        if (outBackground != null) {
            outBackground.draw(canvas);
        }

    }


    public void setOutBg(int outBgResId) {
        if (outBgResId <= 0) {
            this.outBackground = null;
        } else {
            this.outBackground = getResources().getDrawable(outBgResId);
        }

    }

}
