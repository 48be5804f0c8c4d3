/*
 * Robolectric tests of the live tab's two pager pages, a live page and an upcoming page, each a
 * RecyclerView loaded from the StubServer files. openLivePage is public so LiveItemViewTest can
 * reuse it to reach the cards. rows reads one text per adapter position, and pullUpAtTheEnd drags
 * past the end to load the next page. The test checks each page's order and that paging ends in
 * the closing "no more content" row.
 */
package com.zalnera.androidphone.finance.livelist;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.androidphone.host.Device;
import com.zalnera.androidphone.finance.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LiveListFragmentTest {

    @Rule
    public final StubServer server = new StubServer(new File("stubs/data"));

    /** Opens MainActivity's "live" tab and the given page of its pager (0 live, 1 upcoming). */
    public static RecyclerView openLivePage(MainActivity activity, int page) throws Exception {
        // Switches the tab first, since the pager only exists once the "live" tab is shown; three
        // seconds of settling lets the page load.
        activity.setCurrentTab("live");
        Device.settle(300);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(page);
        Device.settle(3000);
        return (RecyclerView) pager.getChildAt(page).findViewById(R.id.recyclerView);
    }

    /** The texts the list shows: each card's title, or the closing row's text. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<String>();
        // Each position is scrolled to and the list is measured and laid out by hand at its
        // current size. findViewHolderForAdapterPosition only finds bound, laid out rows; without
        // the layout it would give null.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView title = row.findViewById(R.id.program_item);
            // A row without a program_item view is the closing row, which is itself the TextView.
            rows.add((title != null ? title : (TextView) row).getText().toString());
        }
        return rows;
    }

    /** Scrolls the list to its end and pulls it further up, as a finger does. */
    static void pullUpAtTheEnd(MainActivity activity, RecyclerView list) throws Exception {
        // Starts 20 px above the bottom of the list's parent and moves up in 10 steps of 40 px, 16
        // ms apart. The release comes 400 px higher at 200 ms, then 3000 ms of settling lets the
        // next page arrive.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Device.settle(300);
        View pull = (View) list.getParent();
        long now = SystemClock.uptimeMillis();
        int x = pull.getWidth() / 2;
        int y = pull.getHeight() - 20;
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 16, MotionEvent.ACTION_MOVE, x, y - step * 40, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x, y - 400, 0));
        Device.settle(3000);
    }

    @Test
    public void liveAndUpcomingPagesListTheirItemsAndPageToTheEnd() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView live = openLivePage(activity, 0);
        // started items only, latest start first
        assertEquals(Arrays.asList("黄金走势实时分析", "早盘直击：三大指数开盘解读", "午间复盘：成交量变化", "港股通热点"),
                rows(live));
        // the second page holds only upcoming items: the live page just closes
        pullUpAtTheEnd(activity, live);
        assertEquals(Arrays.asList("黄金走势实时分析", "早盘直击：三大指数开盘解读", "午间复盘：成交量变化", "港股通热点",
                activity.getString(R.string.no_more_content)), rows(live));

        // The upcoming page lists the earliest start first; after the pull, the second page's
        // items are placed among the first page's by start time.
        RecyclerView upcoming = openLivePage(activity, 1);
        assertEquals(Arrays.asList("期货夜盘前瞻", "基金定投答疑", "收盘点评", "外汇周报", "新股申购指南", "债市观察"),
                rows(upcoming));
        pullUpAtTheEnd(activity, upcoming);
        // earliest start first, with the second page merged in
        assertEquals(Arrays.asList("期货夜盘前瞻", "基金定投答疑", "收盘点评", "外汇周报", "美股盘前", "新股申购指南", "债市观察",
                "量化入门", activity.getString(R.string.no_more_content)), rows(upcoming));
    }
}
