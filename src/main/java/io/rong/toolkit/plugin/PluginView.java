/*
 * Paged grid of plugins taken from PluginManager, with up to eight per page in four columns, and a
 * row of dots under the pager that marks the current page. The view is built hidden, and init must
 * run after the plugin list is set up: init counts the plugins, builds the pages and dots, and
 * shows the view. A page-change listener keeps currentPage in step. Both item clicks and
 * handleActivityResult use currentPage to turn an in-page slot into an index in the global plugin
 * list.
 */
package io.rong.toolkit.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.toolkit.R;
import io.rong.toolkit.tools.RongUtils;

public class PluginView extends LinearLayout {
    private static final String TAG = "PluginView";

    private static final int COLUMNS_NUMBER = 4;// 列格式。
    /**
     * Two rows of four columns gives 8 plugins per page.
     */
    private static final int COUNT_PER_PAGE = COLUMNS_NUMBER * 2;// 单页上面插件数量。

    private static final int GRID_VIEW_PADDING = 10;
    private static final int IMAGE_SIZE = 55;
    private static final int INDICATOR_HEIGHT = 30;// 分页符高度。
    private static final int INDICATOR_SIZE = 8;// 分页符尺寸。
    private static final int PLUGIN_SIZE = 80;
    /**
     * Two plugin rows plus top and bottom padding: 80 * 2 + 10 * 2 = 180 dp.
     */
    private static final int VIEW_PAGER_HEIGHT = PLUGIN_SIZE * 2 + GRID_VIEW_PADDING * 2;

    /**
     * Package-visible activity that is handed to a plugin just before its onClick runs.
     */
    Activity activity;
    private Fragment fragment;

    private LinearLayout mIndicator; // 页码指示器。
    private ViewPager mViewPager; // 插件布局的容器。

    /**
     * Index of the page on screen. It changes only through the pager's page-selected callback.
     */
    int currentPage = 0;

    public PluginView(Context context) {
        super(context);
        initView(context);
    }

    public PluginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initIndicator(int pages, LinearLayout indicator) {
        // Adds one dot per page, in page order, so the dot at child index n stands for page n.
        for (int i = 0; i < pages; i++) {// indicator from 0.
            ImageView iv = new ImageView(getContext());

            LayoutParams layoutParams = new LayoutParams(RongUtils.dip2px(INDICATOR_SIZE), RongUtils.dip2px(INDICATOR_SIZE));
            layoutParams.gravity = Gravity.CENTER;
            // The right margin of 10 dp spaces the dots apart.
            layoutParams.setMargins(0, 0, RongUtils.dip2px(INDICATOR_SIZE + 2), 0);// 设置间距。
            iv.setLayoutParams(layoutParams);

            iv.setImageResource(R.drawable.rc_indicator);

            indicator.addView(iv);
        }
    }

    private void initView(Context context) {
        // Children stack vertically in this order: divider line, pager, then the dot row.
        addView(RongUtils.getHorizontalThinLine(context));

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        setGravity(Gravity.CENTER);
        setLayoutParams(layoutParams);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.rc_input_board));

        mViewPager = new ViewPager(context);
        LayoutParams pagerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, RongUtils.dip2px(VIEW_PAGER_HEIGHT));
        pagerLayoutParams.gravity = Gravity.CENTER;
        mViewPager.setLayoutParams(pagerLayoutParams);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrollStateChanged(int state) {

            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageSelected(int page) {
                // Runs before currentPage is overwritten, because the old value is needed to reset
                // the previous dot.
                onIndicatorChanged(currentPage, page);

                //修改当前page的索引。
                currentPage = page;
            }
        });

        addView(mViewPager);

        mIndicator = new LinearLayout(context);
        LayoutParams indicatorLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, RongUtils.dip2px(INDICATOR_HEIGHT));
        indicatorLayoutParams.gravity = Gravity.CENTER;
        mIndicator.setGravity(Gravity.CENTER_HORIZONTAL);
        mIndicator.setLayoutParams(indicatorLayoutParams);
        mIndicator.setOrientation(HORIZONTAL);
        mIndicator.setGravity(Gravity.CENTER);

        addView(mIndicator);

        // Stays hidden until init has built the pages.
        setVisibility(GONE);
    }

    /**
     * 修改指示器位置。
     */
    final void onIndicatorChanged(int oldPage, int currentPage) {
        int indicatorSize = mIndicator.getChildCount();

        // Returns early when there are no dots, for example with zero plugins, or when either page
        // is past the last dot.
        if (indicatorSize <= 0 || oldPage >= indicatorSize || currentPage >= indicatorSize) {
            return;
        }

        //将索引设置成失效的。
        if (oldPage >= 0) {
            ImageView iv = (ImageView) mIndicator.getChildAt(oldPage);
            iv.setImageResource(R.drawable.rc_indicator);
        }

        if (currentPage >= 0) {
            ImageView iv = (ImageView) mIndicator.getChildAt(currentPage);
            iv.setImageResource(R.drawable.rc_indicator_hover);
        }
    }

    /**
     * 初始化插件。
     */
    public void init() {
        int plugins = PluginManager.getPlugins().size();
        int pages = 0;

        if (plugins > 0) {
            int mod = plugins % COUNT_PER_PAGE;

            // Rounds up. For example, 9 plugins give 9 / 8 = 1, plus 1 for the remainder, so 2
            // pages. 8 plugins give exactly 1 page, and 0 plugins give 0 pages.
            pages = plugins / COUNT_PER_PAGE + (mod > 0 ? 1 : 0);// 计算用 mod 才正确。
        }

        mViewPager.setAdapter(new PluginPagerAdapter(pages, plugins));
        // Keeps one page on each side of the current one built.
        mViewPager.setOffscreenPageLimit(1);
        initIndicator(pages, mIndicator);

        onIndicatorChanged(-1, 0);// 选中第 0 页的指示器。

        setVisibility(VISIBLE);
    }

    /**
     * 接收 Activity 的回调。Not named onActivityResult: View has a hidden void method of that name.
     */
    public BasePlugin handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Reverses the encoding in BasePlugin. For example, 0x310 >> 8 = 3, the in-page slot is 3
        // - 1 = 2, and with currentPage 1 the index is 2 + 8 = 10. A zero high byte means the code
        // did not come from a plugin.
        int pluginIndex = requestCode >> 8;
        BasePlugin plugin = null;
        if (pluginIndex != 0) {
            pluginIndex = pluginIndex - 1 + currentPage * COUNT_PER_PAGE;// 这里一定要算上当前页。

            if (pluginIndex >= 0 && pluginIndex < PluginManager.getPlugins().size()) {
                plugin = PluginManager.getPlugins().get(pluginIndex);
            }

            if (plugin != null) {
                // Only the low byte is passed on, so plugins compare against their plain request
                // code.
                plugin.onActivityResult(requestCode & 0xff, resultCode, data);
            }
        }

        if (plugin == null) {
            // Reached when the code has no plugin part or the computed index is out of range.
            Log.e(TAG, "Can not find plugin as index : " + pluginIndex);
        }

        return plugin;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 单页插件适配器。
     */
    class PluginItemAdapter extends BaseAdapter {
        int count;

        int index;

        public PluginItemAdapter(int index, int count) {
            super();

            // A page holds at most 8 items, or fewer on the last page. For example, with 10
            // plugins, the page starting at index 8 gets min(8, 10 - 8) = 2.
            this.count = Math.min(COUNT_PER_PAGE, count - index);
            this.index = index;
        }

        public int getCount() {
            return count;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            Context context = parent.getContext();
            LinearLayout layout;
            ViewHolder viewHolder;
            // Builds the vertical image-over-text cell only when there is no recycled view. A
            // recycled view keeps its holder in its tag, so only the icon and title are rebound
            // below.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                layout = new LinearLayout(context);

                viewHolder.imageView = new ImageView(context);
                viewHolder.textView = new TextView(context);

                layout.addView(viewHolder.imageView);
                layout.addView(viewHolder.textView);

                layout.setGravity(Gravity.CENTER);
                layout.setOrientation(LinearLayout.VERTICAL);

                LayoutParams imageLayoutParams = new LayoutParams(RongUtils.dip2px(IMAGE_SIZE), RongUtils.dip2px(IMAGE_SIZE));
                imageLayoutParams.gravity = Gravity.CENTER;
                imageLayoutParams.setMargins(0, RongUtils.dip2px(5), 0, 0);

                viewHolder.imageView.setLayoutParams(imageLayoutParams);

                LayoutParams textLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textLayoutParams.gravity = Gravity.CENTER;

                viewHolder.textView.setGravity(Gravity.CENTER);
                viewHolder.textView.setTextColor(Color.GRAY);
                viewHolder.textView.setTextSize(12);

                viewHolder.textView.setLayoutParams(textLayoutParams);

                layout.setTag(viewHolder);
            } else {
                layout = (LinearLayout) convertView;
                viewHolder = (ViewHolder) layout.getTag();
            }

            // index is the page's first global position, so the slot offset gives the global
            // plugin.
            BasePlugin plugin = PluginManager.getPlugins().get(index + position);

            viewHolder.imageView.setImageDrawable(plugin.obtainDrawable(context));
            viewHolder.textView.setText(plugin.obtainTitle(context));

            return layout;
        }

        class ViewHolder {
            ImageView imageView;

            TextView textView;
        }
    }

    /**
     * 插件分页适配器。
     */
    class PluginPagerAdapter extends PagerAdapter {
        int pages;

        int items;

        public PluginPagerAdapter(int pages, int items) {
            super();
            this.pages = pages;
            this.items = items;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public int getCount() {
            return pages;
        }

        public int getItemPosition(Object object) {
            // Reports every page as changed, so the pager rebuilds pages whenever the data set is
            // reported changed.
            return PagerAdapter.POSITION_NONE;
        }

        public Object instantiateItem(ViewGroup container, final int position) {
            GridView gridView = new GridView(container.getContext());
            int paddingPx = RongUtils.dip2px(GRID_VIEW_PADDING);

            //网格属性。
            gridView.setLayoutParams(new AbsListView.LayoutParams(RongUtils.getScreenWidth(), RongUtils.dip2px(VIEW_PAGER_HEIGHT)));
            gridView.setColumnWidth(RongUtils.dip2px(PLUGIN_SIZE));
            gridView.setNumColumns(COLUMNS_NUMBER);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setVerticalSpacing(paddingPx);
            gridView.setPadding(paddingPx, paddingPx, paddingPx, 0);
            gridView.setGravity(Gravity.CENTER);

            //设置适配器。
            gridView.setAdapter(new PluginItemAdapter(position * COUNT_PER_PAGE, items));

            //设置动作。
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    // Maps the tapped slot i to a global index through currentPage, which is the
                    // page on screen when a tap happens.
                    BasePlugin plugin = PluginManager.getPlugins().get(currentPage * COUNT_PER_PAGE + i);
                    // The activity is set before onClick so that startActivityForResult inside the
                    // plugin does not throw. The slot i is passed as the position, which is later
                    // combined with currentPage when the result comes back.
                    plugin.setActivity(activity);
                    plugin.onClick(view, i);
                }
            });

            container.addView(gridView);
            return gridView;
        }

        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the grid view itself as the page key, so identity comparison
            // is enough.
            return view == object;
        }
    }
}
