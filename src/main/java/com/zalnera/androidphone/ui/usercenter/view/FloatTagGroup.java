/*
 * Frame layout that holds round text tags which drift along a path built by FloatPathBuilder
 * around a point near its center, over a background image loaded from a URL. Tags are added with
 * addTag and handed to a TagFlowAnimator either on the first size change or on startFlow, and
 * attach and detach resume and stop that animator. setBackground shows white, then either uses the
 * shared bitmapCache or starts an asynchronous load whose ImageLoadCallback crops, blurs, caches
 * and calls applyBackground. Taps on tags go to the listener set with setOnTagClickListener.
 */
package com.zalnera.androidphone.ui.usercenter.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.usercenter.template.UserBaseInfoView;
import zalnera.fresco.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.WeakHashMap;

public class FloatTagGroup extends FrameLayout {

    /**
     * Null until onSizeChanged sees tags or startFlow runs on a laid-out view, then reused for the
     * life of this group.
     */
    private TagFlowAnimator flowAnimator;
    TagSelectListener tagClickListener;
    /**
     * Static, so every instance shares it; keys are image URLs, and ImageLoadCallback clears it
     * before each insert.
     */
    static WeakHashMap<String, Bitmap> bitmapCache = new WeakHashMap<String, Bitmap>(1);

    /**
     * Static, so the fade in applyBackground runs only when a key differs from the last one
     * applied by any instance; it starts empty.
     */
    private static String backgroundKey = "";

    public FloatTagGroup(Context context) {
        this(context, null);
    }

    public FloatTagGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatTagGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupClickListener();
    }

    /**
     * Builds the path only once, from this center and size plus a 55 dp value passed to
     * FloatPathBuilder; later calls stop and reset the existing animator instead, so a changed
     * center or size does not rebuild the path.
     */
    private void initFlowAnimator(Point center, int width, int height) {
        if (flowAnimator == null) {
            Path flowPath = new FloatPathBuilder(center, width, height, DisplayUtil.dip2px(getContext(), 55)).build();
            flowAnimator = new TagFlowAnimator(flowPath, 150000);
        } else {
            flowAnimator.stop();
            flowAnimator.reset();
        }
        // Only TagView children move, in child order; any other children stay where they are.
        List<View> tagViews = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof TagView) {
                tagViews.add(view);
            }
        }
        flowAnimator.setViews(tagViews);
    }

    private void setupClickListener(){
        setOnClickListener(new EmptyClickListener(this));
    }

    /**
     * Removes only TagView children; any other child views are kept.
     */
    public void clearTags() {
        int count = getChildCount();
        // 倒序删除，避免删除后下标错位漏删
        for (int i = count - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != null && child instanceof TagView) {
                removeView(child);
            }

        }
    }

    /**
     * A null bitmap leaves the background unchanged. The bitmap is set on each call, but the fade
     * from 0.5 to full alpha over 1500 ms runs only when key differs, ignoring case, from the
     * stored key.
     */
    public void applyBackground(Bitmap bitmap, String key) {
        if (bitmap != null) {
            setBackgroundDrawable(new BitmapDrawable(bitmap));
            if (!backgroundKey.equalsIgnoreCase(key)) {
                backgroundKey = key;
                ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 0.5f, 1);
                animator.setDuration(1500);
                animator.start();
            }
        }
    }

    /**
     * Appends a tag with white text whose width and height both equal radius in dp. Text size
     * follows radius: 39 gives 9, 43 gives 10, 55 gives 12, and any other value gives 11 dp.
     */
    public void addTag(String title, int radius) {
        TagView tagView = new TagView(this, getContext());
        tagView.setGravity(Gravity.CENTER);
        tagView.setTagText(title);
        tagView.setBackgroundResource(R.drawable.usercenter_user_tag_bg);
        tagView.setTextColor(Color.WHITE);
        tagView.setOnClickListener(new TagClickListener(this));
        tagView.setOnLongClickListener(new TagLongClickListener(this));
        float textSize = 11f;
        switch (radius) {
            case 39:
                textSize = 9f;
                break;
            case 43:
                textSize = 10f;
                break;
            case 55:
                textSize = 12f;
                break;
            default:
                break;
        }
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        int diameter = DisplayUtil.dip2px(getContext(), radius);
        FrameLayout.LayoutParams params = new LayoutParams(diameter, diameter);
        addView(tagView, getChildCount(), params);
    }

    /**
     * Returns true only when the sizes match and the number of equal pairs across both lists
     * equals the tag count. For current tags a and b and given tags b and a, the loops find 2
     * pairs and return true, so order does not matter.
     */
    public boolean matchesTags(Collection<String> tags) {
        if (tags == null) {
            return false;
        }
        ArrayList<String> currentTags = getAllTags();
        if (currentTags.size() != tags.size()) {
            return false;
        }
        int count = 0;
        for (String str1 : currentTags) {
            for (String str2 : tags) {
                if (str2.equals(str1)) {
                    count++;
                }
            }
        }
        return count == currentTags.size();
    }

    public void startFlow() {
        // Before layout the size is zero, so there is no center to build the path around;
        // onSizeChanged does the first start once a size arrives.
        if (getWidth() == 0 || getHeight() == 0) {
            return;

        }
        Point center = new Point();
        center.x = getWidth() / 2;
        // The center is the middle of the view, moved up by UserBaseInfoView.avatarTranslation.
        center.y = getHeight() / 2- UserBaseInfoView.avatarTranslation;
        int flowPathWidth = DisplayUtil.dip2px(getContext(), 280);
        int flowPathHeight = DisplayUtil.dip2px(getContext(), 220);
        initFlowAnimator(center, flowPathWidth, flowPathHeight);
        flowAnimator.start();
    }

    public ArrayList<String> getAllTags() {
        ArrayList<String> allTags = new ArrayList<String>();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != null && child instanceof TagView) {
                allTags.add(((TagView) child).getTagText());
            }
        }
        return allTags;
    }

    public int getTagSize() {
        int count = getChildCount();
        int size = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != null && child instanceof TagView) {
                size += 1;
            }
        }
        return size;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Resumes an animator that onDetachedFromWindow stopped, but only while tags exist;
            // errors are logged instead of thrown.
            if (flowAnimator != null && !flowAnimator.isRunning()) {
                if (getTagSize() > 0) {
                    flowAnimator.start();
                }
            }
        } catch (Exception e) {
            LogUtils.error("devuser float tag onAttachedToWindow error" + e, e);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (flowAnimator != null) {
            flowAnimator.stop();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Layout previews skip the animator setup.
        if(isInEditMode()){
            return;
        }
        // Creates and starts the animator only the first time a size arrives while tags exist;
        // later size changes keep the old path.
        if (getTagSize() > 0 && flowAnimator == null) {
            Point center = new Point();
            center.x = w / 2;
            center.y = h / 2 - UserBaseInfoView.avatarTranslation;
            int flowPathWidth = DisplayUtil.dip2px(getContext(), 280);
            int flowPathHeight = DisplayUtil.dip2px(getContext(), 220);
            initFlowAnimator(center, flowPathWidth, flowPathHeight);
            flowAnimator.start();
        }
    }

    /**
     * A null or empty URL only shows white. A cached bitmap is applied at once; otherwise white
     * shows while ImageLoader fetches the image and ImageLoadCallback applies the result.
     */
    public void setBackground(String url) {
        if(TextUtils.isEmpty(url)){
            setBackgroundColor(Color.WHITE);
            return ;
        }
        Bitmap cachedBitmap = bitmapCache.get(url);
        if (cachedBitmap != null) {
            applyBackground(cachedBitmap, url);
        } else {
            setBackgroundColor(Color.WHITE);
            ImageLoader.loadImage(url, new ImageLoadCallback(this));
        }
    }


    /**
     * TagClickListener reads this field on each tap and passes it the tag's text; null turns that
     * off.
     */
    public void setOnTagClickListener(TagSelectListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

}
