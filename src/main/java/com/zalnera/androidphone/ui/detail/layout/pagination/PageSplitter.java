/*
 * Turns a flat item list into page descriptors for a grid of rows by columns. The page count comes
 * from PageCalculator. Each PageSlice records its zero-based index and the 1-based position of its
 * first item, and of its last item when the page holds more than one.
 */
package com.zalnera.androidphone.ui.detail.layout.pagination;

import com.zalnera.android.data.model.DetailListItem;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.detail.helper.PageCalculator;
import com.zalnera.androidphone.ui.detail.page.PageSlice;

import java.util.ArrayList;

/**
 * items => pages
 *
 */
public class PageSplitter {

    private ArrayList<DetailListItem> items;
    private int rows;
    private int columns;
    private boolean pageable;

    public PageSplitter(ArrayList<DetailListItem> items, int rows, int columns, boolean pageable) {
        this.items = items;
        this.rows = rows;
        this.columns = columns;
        this.pageable = pageable;
    }

    /**
     * Returns null, not an empty list, when items is null or empty. With rows 2, columns 3 and 7
     * items, page 0 gets begin 1 and end 6. Page 1 gets begin 7 and end 12, capped to 7.
     */
    public ArrayList<PageSlice> buildPages() {
        ArrayList<PageSlice> pages = null;
        if (items != null && items.size() > 0) {
            pages = new ArrayList<PageSlice>();
            int total = items.size();
            int _pages = PageCalculator.getPageCount(total, rows, columns);
            for (int i = 0; i < _pages; i++) {
                int begin = columns * rows * i + 1;
                int end = (i + 1)*(columns * rows);
                if (end > items.size()) {
                    end = items.size();
                }
                LogUtils.error("begin:" + begin + "end:" + end);
                PageSlice newPage = new PageSlice();
                // When the capped end is not past begin, as on the one-item last page above, only
                // start and index are set and end keeps its default.
                if (end > begin) {
                    LogUtils.error("end>begin");
                    newPage.start = newPage.pageIndex = begin + "";
                    newPage.end = end +"";
                    newPage.index = i;
                }else{

                    LogUtils.error("end=begin");
                    newPage.start = newPage.pageIndex = begin + "";
                    newPage.index = i;
                }
                pages.add(newPage);
            }
        }
        return pages;
    }
}
