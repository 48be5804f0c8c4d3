/*
 * Grid adapter for one page of emoji, starting at a global emoji index, with one extra trailing
 * cell that shows the delete icon. EmojiPagerAdapter creates one per page, and EmojiPickerView
 * provides the context and the shared size constants.
 */
package io.rong.toolkit.emoticon;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import io.rong.toolkit.R;
import io.rong.toolkit.tools.RongUtils;

class EmojiAdapter extends BaseAdapter {
    int count = 0;
    int index;
    final EmojiPickerView pickerView;

    public EmojiAdapter(EmojiPickerView pickerView, int index, int totalCount) {
        this.pickerView = pickerView;
        // Number of emoji on this page, capped at the per-page size; for example, with index 40
        // and 50 emoji in total, min(20, 10) gives 10.
        count = Math.min(EmojiPickerView.EMOJI_COUNT_PER_PAGE, totalCount - index);
        this.index = index;
    }

    @Override
    public int getCount() {
        // The extra cell is the delete key, so a full page has 21 cells and the 50-emoji example's
        // last page has 11.
        return count + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells keep their FrameLayout and tagged ImageView, so only the image is reset
        // below.
        if (convertView == null) {
            convertView = new FrameLayout(pickerView.getContext());
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setTag("imageView");
            ((FrameLayout) convertView).addView(imageView, new FrameLayout.LayoutParams(EmojiPickerView.EMOJI_SIZE, EmojiPickerView.EMOJI_SIZE, Gravity.CENTER));
            convertView.setLayoutParams(new AbsListView.LayoutParams(RongUtils.dip2px(35), RongUtils.dip2px(35)));
        }
        ImageView imageView = (ImageView) convertView.findViewWithTag("imageView");
        // Position 20 is the final cell of a full page, and index + position equal to the emoji
        // count is the cell just after the last emoji on a short page; both show the delete icon.
        if (position == 20 || (index + position) == Emoji.getEmojiSize()) {
            imageView.setImageResource(R.drawable.rc_emoji_delete);
        } else {
            imageView.setImageDrawable(Emoji.getEmojiDrawable(parent.getContext(), index + position));
        }
        return convertView;
    }
}
