/*
 * On each resume, the watch-history records are read from RecentStore into a list, and a display
 * line is built for each one in the same order, so a row position maps straight to its record. A
 * tap hands the record's channel to FinanceVideoPlayActivity with a play type of 1; records
 * without a channel open nothing.
 */
package com.zalnera.androidphone.ui.history;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.zalnera.android.data.model.RecentItem;
import com.zalnera.android.data.recent.RecentStore;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.androidphone.finance.detail.FinanceVideoPlayActivity;
import com.zalnera.androidphone.ui.ListPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Watch history, newest first: channel title and the episode last watched. A tap opens the
 * channel's detail page. Views are built in code.
 */
public class HistoryActivity extends BaseActivity {

    /** Whether the login tip was closed in this run of the app. */
    public static boolean tipsShown = false;

    /**
     * Parallel to the adapter rows; onResume rebuilds both together.
     */
    private final List<RecentItem> items = new ArrayList<RecentItem>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent() == null ? null : getIntent().getStringExtra("EXTRA_TITLE_STR");
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListPage.show(this, TextUtils.isEmpty(text) ? "观看历史" : text, "暂无观看记录", adapter).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(items.get(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        items.clear();
        // A new store is created on each resume and its contents replace the old list, so entries
        // removed elsewhere are gone on return.
        items.addAll(new RecentStore(getApplicationContext()).getAll());
        adapter.clear();
        for (RecentItem item : items) {
            // A missing channel or title gives an empty line rather than skipping the row, which
            // keeps indexes matched to items.
            String line = item.getChannel() == null || item.getChannel().getTitle() == null
                    ? "" : item.getChannel().getTitle();
            // The suffix is added only when there is a non-empty video title, and it names the
            // last episode watched.
            if (item.getVideo() != null && !TextUtils.isEmpty(item.getVideo().getTitle())) {
                line += "  观看至：" + item.getVideo().getTitle();
            }
            adapter.add(line);
        }
        adapter.notifyDataSetChanged();
    }

    private void open(RecentItem item) {
        // Rows with no channel are still listed but a tap on them does nothing.
        if (item.getChannel() == null) {
            return;
        }
        Intent intent = new Intent(this, FinanceVideoPlayActivity.class);
        intent.putExtra("play_type", 1);
        // The channel object itself goes into the extra, so its type must be Serializable or
        // Parcelable for this putExtra call to compile.
        intent.putExtra("detail", item.getChannel());
        startActivity(intent);
    }
}
