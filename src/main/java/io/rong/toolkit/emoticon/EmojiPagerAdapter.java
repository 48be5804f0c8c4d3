/*
 * Supplies the emoji pages to the ViewPager, building a seven-column GridView per page and backing
 * it with an EmojiAdapter. A tap is turned into the emoji's text, or "/DEL" for the delete cell,
 * and passed to the picker's listener.
 */
package io.rong.toolkit.emoticon;

import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import io.rong.toolkit.tools.RongUtils;

class EmojiPagerAdapter extends PagerAdapter {
    int count = 0;
    final EmojiPickerView pickerView;

    public EmojiPagerAdapter(EmojiPickerView pickerView, int count) {
        this.pickerView = pickerView;
        this.count = count;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        GridView gv = new GridView(container.getContext());
        int padding = RongUtils.dip2px(12);
        // Seven columns give three rows for the 21 cells of a full page.
        gv.setNumColumns(7);
        gv.setColumnWidth(RongUtils.dip2px(32));
        gv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gv.setVerticalSpacing(padding);
        gv.setPadding(padding, padding, padding, 0);
        gv.setGravity(Gravity.CENTER);
        // Page position times 20 gives the global index of the page's first emoji, e.g. page 2
        // starts at emoji 40.
        gv.setAdapter(new EmojiAdapter(pickerView, (position) * EmojiPickerView.EMOJI_COUNT_PER_PAGE, Emoji.getEmojiSize()));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                IEmoticonSelectedListener listener = pickerView.getEmoticonSelectedListener();
                if(listener != null){

                    String value;
                    // Uses the picker's current page, which its page-change listener updates, to
                    // get a global index, e.g. page 2 cell 5 gives 45.
                    int selectPosition = pickerView.selected * EmojiPickerView.EMOJI_COUNT_PER_PAGE + position1;
                    // 每页最后一格及表情之后的位置为删除键
                    if (position1 == 20) {
                        value = "/DEL";
                    } else if (selectPosition >= Emoji.getEmojiSize()){
                        value = "/DEL";
                    } else {
                        // A code point above the 16-bit range becomes a surrogate pair of two
                        // chars, and the loop concatenates every char into the string.
                        char[] chars = Character.toChars(Emoji.getEmojiCode(selectPosition));
                        value = Character.toString(chars[0]);
                        for(int i=1; i<chars.length; i++){
                            value += Character.toString(chars[i]);
                        }
                    }
                    listener.onEmojiSelected(value);
                }
            }
        });
        container.addView(gv);
        return gv;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
