/*
 * Builds a vertical screen in code: a title that echoes the trimmed keyword, a list of matching
 * channel titles, and an empty message that takes the list's place when nothing matches. The
 * search runs once in onCreate over all entries of RecentStore. The results list keeps the
 * channels in the same order as the titles shown, so a tapped position indexes straight into it.
 */
package com.zalnera.androidphone.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.RecentItem;
import com.zalnera.android.data.recent.RecentStore;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.androidphone.finance.detail.FinanceVideoPlayActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Results for the "keyword" extra: the watched channels whose title contains it (case is
 * ignored). A tap opens the channel. Views are built in code.
 */
public class SearchResultActivity extends BaseActivity {

    /**
     * Runs parallel to the adapter's title list: index i here holds the channel of row i.
     */
    private final List<ChannelInfo> results = new ArrayList<ChannelInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String keyword = getIntent() == null ? null : getIntent().getStringExtra("keyword");
        // A missing extra becomes "", which yields no results; surrounding spaces are dropped, so
        // "  News " searches for "News".
        keyword = keyword == null ? "" : keyword.trim();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("搜索：" + keyword);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        title.setPadding(0, pad, 0, pad);
        root.addView(title);

        TextView empty = new TextView(this);
        empty.setText("没有找到相关内容");
        empty.setGravity(Gravity.CENTER);
        // Weight 1 with zero height lets the empty view fill the space; the ListView shows or
        // hides it through setEmptyView.
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        List<String> titles = new ArrayList<String>();
        for (ChannelInfo channel : search(keyword)) {
            results.add(channel);
            titles.add(channel.getTitle());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        listView.setEmptyView(empty);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchResultActivity.this, FinanceVideoPlayActivity.class);
                intent.putExtra("play_type", 1);
                // The ChannelInfo goes in as an extra, so it must be Serializable or Parcelable
                // for this putExtra call to compile.
                intent.putExtra("detail", results.get(position));
                startActivity(intent);
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    private List<ChannelInfo> search(String keyword) {
        List<ChannelInfo> found = new ArrayList<ChannelInfo>();
        if (TextUtils.isEmpty(keyword)) {
            return found;
        }
        // Both sides are lower-cased with Locale.ROOT, so matching does not depend on the device
        // language; for example, "news" matches "Evening NEWS".
        String needle = keyword.toLowerCase(Locale.ROOT);
        for (RecentItem item : new RecentStore(getApplicationContext()).getAll()) {
            ChannelInfo channel = item.getChannel();
            // Entries without a channel or a title are skipped, and the results keep the order of
            // RecentStore.getAll().
            if (channel != null && channel.getTitle() != null
                    && channel.getTitle().toLowerCase(Locale.ROOT).contains(needle)) {
                found.add(channel);
            }
        }
        return found;
    }
}
