/*
 * Emoticon panel that shows one picker page from EmoticonManager at a time in a 200 dp container,
 * with a 40 dp tab strip below it. Nothing is built until init runs. init rebuilds every child
 * from the pickers registered at that moment, wires the stored listener into each, and selects the
 * first. A tab click calls select, which moves that picker view into the container and updates the
 * tab highlight.
 */
package io.rong.toolkit.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import io.rong.toolkit.tools.RongUtils;

import java.util.List;

/**
 * Emoticon panel under the input bar: the selected picker page of {@link EmoticonManager}, and
 * optionally a bar of tab icons to switch between the pickers.
 */
public class EmoticonView extends LinearLayout {

    private static final int TAB_HEIGHT_DIP = 40;
    private static final int PANEL_HEIGHT_DIP = 200;

    /**
     * Kept so that pickers wired in init get a listener set earlier; setOnEmoticonClickListener
     * also pushes it to the pickers already registered.
     */
    private IEmoticonSelectedListener listener;
    /**
     * Remembered so the tab bar that init builds later gets the right visibility.
     */
    private boolean tableViewEnable;
    private FrameLayout pickerContainer;
    private LinearLayout tabBar;
    /**
     * Index of the picker on show; -1 means none, which lets select(0) go through after init.
     */
    private int selected = -1;

    public EmoticonView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setOnEmoticonClickListener(IEmoticonSelectedListener listener) {
        this.listener = listener;
        List<BaseEmoticonPickerView> pickers = EmoticonManager.getPickerViews();
        if (pickers != null) {
            for (BaseEmoticonPickerView picker : pickers) {
                picker.setEmoticonSelectedListener(listener);
            }
        }
    }

    public void setTableViewEnable(boolean enable) {
        this.tableViewEnable = enable;
        // Before init the bar does not exist; the stored flag is applied when init builds it.
        if (tabBar != null) {
            tabBar.setVisibility(enable ? VISIBLE : GONE);
        }
    }

    /**
     * Builds the panel from the pickers registered at this moment and shows the first one.
     */
    public void init() {
        // Clearing children and the selection lets init be called again, for example after more
        // pickers are registered.
        removeAllViews();
        selected = -1;
        addView(RongUtils.getHorizontalThinLine(getContext()));
        pickerContainer = new FrameLayout(getContext());
        addView(pickerContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RongUtils.dip2px(PANEL_HEIGHT_DIP)));

        tabBar = new LinearLayout(getContext());
        tabBar.setOrientation(HORIZONTAL);
        tabBar.setGravity(Gravity.CENTER_VERTICAL);
        // Children end up in the order line, picker container, line, tab bar; tabBar is only
        // created above and is added after this line.
        addView(RongUtils.getHorizontalThinLine(getContext()));
        addView(tabBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RongUtils.dip2px(TAB_HEIGHT_DIP)));
        tabBar.setVisibility(tableViewEnable ? VISIBLE : GONE);

        List<BaseEmoticonPickerView> pickers = EmoticonManager.getPickerViews();
        // With no pickers, the panel keeps an empty container and an empty tab bar, and selected
        // stays -1.
        if (pickers == null || pickers.isEmpty()) {
            return;
        }
        List<Drawable> icons = EmoticonManager.getTableDrawable(getContext());
        // Tabs are 60 dp wide (TAB_HEIGHT_DIP + 20) and as tall as the bar.
        int tabWidth = RongUtils.dip2px(TAB_HEIGHT_DIP + 20);
        for (int i = 0; i < pickers.size(); i++) {
            pickers.get(i).setEmoticonSelectedListener(listener);
            ImageView tab = new ImageView(getContext());
            tab.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // icons is read at the same index as pickers, so it must hold at least as many
            // entries, in matching order.
            tab.setImageDrawable(icons.get(i));
            // Copied to a final local because the anonymous listener cannot capture the changing
            // loop variable.
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            tabBar.addView(tab, new LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        select(0);
    }

    private void select(int index) {
        BaseEmoticonPickerView picker = EmoticonManager.getPickerView(index);
        // Choosing the tab already shown, or an index with no picker, does nothing.
        if (picker == null || index == selected) {
            return;
        }
        // A view can have only one parent, so a picker still attached elsewhere, for example from
        // an earlier init, is detached first; addView would otherwise throw IllegalStateException.
        if (picker.getParent() instanceof ViewGroup) {
            ((ViewGroup) picker.getParent()).removeView(picker);
        }
        pickerContainer.removeAllViews();
        pickerContainer.addView(picker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == index);
            // The chosen tab gets a light grey background and the rest turn transparent.
            tabBar.getChildAt(i).setBackgroundColor(i == index ? 0xFFE5E5E5 : 0x00000000);
        }
        selected = index;
    }
}
