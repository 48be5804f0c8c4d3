/*
 * Static registry of picker pages: init creates the list, loads Emoji data and registers the emoji
 * page first, and further pages can be appended. The list is null before init and after uninit, so
 * the other methods throw NullPointerException then.
 */
package io.rong.toolkit.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class EmoticonManager {
    private static List<BaseEmoticonPickerView> pickerViews;

    public static void init(Context context) {
        pickerViews = new ArrayList<BaseEmoticonPickerView>();
        Emoji.init(context);
        pickerViews.add(new EmojiPickerView(context));
    }

    public static void uninit() {
        pickerViews.clear();
        pickerViews = null;
    }

    /**
     * 如果默认的表情页面不满足需求，可以添加其它的表情页面
     */
    public static void addPickView(BaseEmoticonPickerView pickerView) {
        pickerViews.add(pickerView);
    }

    public static int getPickViewCount() {
        return pickerViews.size();
    }

    public static BaseEmoticonPickerView getPickerView(int index) {
        // Returns null for an index past the end instead of throwing.
        return (index < pickerViews.size()) ? pickerViews.get(index) : null;
    }

    public static List<BaseEmoticonPickerView> getPickerViews(){
        return pickerViews;
    }

    /**
     * One icon per page, in registration order, so the tab icons line up with getPickerView
     * indices.
     */
    public static List<Drawable> getTableDrawable(Context c) {
        List<Drawable> list = new ArrayList<Drawable>();
        for (BaseEmoticonPickerView pickerView : pickerViews) {
            list.add(pickerView.obtainDrawable(c));
        }
        return list;
    }
}
