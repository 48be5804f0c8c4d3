/*
 * Emoji picker page: computes the page count from the emoji total, inflates a layout with a
 * ViewPager and an indicator row, and fills the pager through EmojiPagerAdapter. A page-change
 * listener moves the highlighted indicator dot and records the current page in selected, which the
 * pager's click handler reads to map a tapped cell to an emoji.
 */
package io.rong.toolkit.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import io.rong.toolkit.R;
import io.rong.toolkit.tools.RongUtils;

public class EmojiPickerView extends BaseEmoticonPickerView {

    /**
     * Pixel size of each emoji image, used by EmojiAdapter for the centered ImageView.
     */
    final static int EMOJI_SIZE = RongUtils.dip2px(28);
    private static final int INDICATOR_SIZE = RongUtils.dip2px(8);
    /**
     * Must agree with the literal 20 used for the delete cell in both adapters.
     */
    public static final int EMOJI_COUNT_PER_PAGE = 20;
    private static final int EMOJI_VIEW_PAGER_HEIGHT = 150;
    private static final int EMOJI_INDICATOR_HEIGHT = 20;

    private LinearLayout mIndicator;
    private ViewPager mViewPager;
    private int pages;

    public EmojiPickerView(Context context) {
        super(context);
        initView(context);
    }

    public EmojiPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public Drawable obtainDrawable(Context c) {
        return c.getResources().getDrawable(R.drawable.rc_tab_emoji);
    }

    private void initView(Context context) {
        int emojiCount = Emoji.getEmojiSize();

        // Ceiling division, so a partial last page still counts; e.g. 45 emoji give 2 pages plus 1
        // for the remainder, 3 in all.
        pages = emojiCount / EMOJI_COUNT_PER_PAGE;
        if (emojiCount % EMOJI_COUNT_PER_PAGE != 0) {
            pages++;
        }

        LayoutParams pickerViewParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        pickerViewParam.gravity = Gravity.CENTER;
        EmojiPickerView.this.setGravity(Gravity.CENTER);
        EmojiPickerView.this.setLayoutParams(pickerViewParam);
        EmojiPickerView.this.setOrientation(VERTICAL);

        // Inflating with this as root attaches the layout to this view, so the pager and indicator
        // are found within it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.rc_emoji_pager, this);
        mViewPager = (ViewPager) rootView.findViewById(R.id.rc_view_pager);
        mIndicator = (LinearLayout) rootView.findViewById(R.id.rc_indicator);
        EmojiPagerAdapter vpa = new EmojiPagerAdapter(this, pages);
        mViewPager.setAdapter(vpa);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Passes the old value before overwriting it, so the previous dot is reset and the
                // new one highlighted.
                onIndicatorChanged(selected, position);
                selected = position;
            }
        });
        // Keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);

        // Dots must exist before onIndicatorChanged, which does nothing while the indicator has no
        // children.
        initIndicator(pages, mIndicator);

        // Last index -1 skips the reset step, so only the first dot is highlighted at start.
        onIndicatorChanged(-1, 0);
    }

    /**
     * Index of the page on display; starts at 0 and changes only in onPageSelected.
     */
    int selected = 0;

    final void onIndicatorChanged(int last, int selected) {
        int childCount = mIndicator.getChildCount();
        // Skips the update when there are no dots or either index is past the last one.
        if (childCount <= 0 || last >= childCount || selected >= childCount) {
            return;
        }
        if (last >= 0) {
            ((ImageView) mIndicator.getChildAt(last)).setImageResource(R.drawable.rc_indicator);
        }
        if (selected >= 0) {
            ((ImageView) mIndicator.getChildAt(selected)).setImageResource(R.drawable.rc_indicator_hover);
        }
    }

    /**
     * Adds one unselected dot per page, each 8dp square with a 10dp right margin.
     */
    private void initIndicator(int pages, LinearLayout mIndicator) {
        for (int i = 0; i < pages; i++) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(INDICATOR_SIZE, INDICATOR_SIZE);
            params.gravity = Gravity.CENTER;
            params.setMargins(0, 0, RongUtils.dip2px(10), 0);
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.rc_indicator);
            mIndicator.addView(imageView);
        }
    }
}
