/*
 * Shows one tab of live broadcasts, the "直播" list or the "预告" list, chosen by the title passed to
 * newInstance and read back in onCreate. The pull layout drives loading: onRefreshing asks the
 * base class to load type 0 (first page), and onLoading asks for type 1 (next page). fetchData
 * builds each request through LiveListParser, and onLoadSuccess parses the JSON, keeps it in
 * liveData, filters and sorts it, and gives its items to the adapter. When the tab's paging field
 * comes back empty, one end-marker item is appended and pull-to-load is turned off. If nothing can
 * be shown, the empty page replaces the list, and tapping it reloads.
 */
package com.zalnera.androidphone.finance.livelist;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.finance.base.BaseListFragment;
import com.zalnera.androidphone.finance.livelist.adapter.LiveListAdapter;
import com.zalnera.androidphone.finance.livelist.model.LiveItem;
import com.zalnera.androidphone.finance.livelist.model.LiveListResult;
import com.zalnera.androidphone.finance.view.pulllayout.PullLayout;
import com.zalnera.androidphone.finance.view.pulllayout.PullListener;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class LiveListFragment extends BaseListFragment implements View.OnClickListener, PullListener {

    /**
     * Argument key for the tab title, which selects the filter, the sort direction, the empty-page
     * art and the paging field.
     */
    private static final String TITLE = "com.zalnera.androidphone.finance.livelist.title";

    private PullLayout pullLayout;
    private RecyclerView recyclerView;
    private LiveListAdapter adapter;
    private View emptyView;

    /**
     * liveData accumulates every page loaded since the last non-empty refresh; next-page requests
     * read their URL from it, so a type 1 load expects a refresh to have filled it first.
     */
    private LiveListParser parser;
    private LiveListResult liveData;
    /**
     * Package-private so StartTimeComparator can read it at each comparison.
     */
    String title;

    public static LiveListFragment newInstance(String title) {
        final Bundle args = new Bundle();
        args.putString(TITLE, title);
        final LiveListFragment fragment = new LiveListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Walks backwards so a removal never shifts an index still to be visited. With now = 1000, an
     * item starting at 1500 is kept only in "预告" and one starting at 900 only in "直播"; then the
     * survivors are sorted. A null result is ignored.
     */
    private void sortAndFilter(LiveListResult result) {
        if (result != null) {
            for (int i = result.items.size() - 1; i >= 0; i--) {
                if (result.items.get(i).startTime > System.currentTimeMillis()) {
                    if ("直播".equals(title)) {
                        result.items.remove(i);
                    }
                } else {
                    if ("预告".equals(title)) {
                        result.items.remove(i);
                    }
                }
            }
            Collections.sort(result.items, new StartTimeComparator(this));
        }
    }

    /**
     * Registers this fragment for the refresh and load-more callbacks below.
     */
    private void bindPullLayout(PullLayout pullLayout) {
        this.pullLayout = pullLayout;
        pullLayout.setPullListner(this);
    }

    /**
     * Lets appendEndMarker run from several callbacks without adding a second marker row.
     */
    private static boolean hasEndMarker(List<LiveItem> items) {
        if (items != null && !items.isEmpty()) {
            for (LiveItem item : items) {
                //当item为结束标记时，列表已有结束标记，不需要添加第二个
                if (item.isLast) {
                    return true;
                }
            }
        }
        return false;
    }

    private void initViews() {
        bindPullLayout((PullLayout) rootView.findViewById(R.id.pullLayout));
        initEmptyView();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter may already exist, because onLoadSuccess creates one if a result arrives
        // first.
        if (adapter == null) {
            adapter = new LiveListAdapter(title, getActivity());
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * The art and text depend on the tab; the page starts hidden until showTitle reveals it, and a
     * tap triggers onClick.
     */
    private void initEmptyView() {
        emptyView = rootView.findViewById(R.id.empty_page);
        ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.empty_image);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
        if ("直播".equals(title)) {
            emptyImage.setImageResource(R.drawable.live_list_empty);
            emptyText.setText(R.string.live_list_empty);
        } else {
            emptyImage.setImageResource(R.drawable.foresee_list_empty);
            emptyText.setText(R.string.foresee_list_empty);
        }
        emptyView.setOnClickListener(this);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Only when liveData has items and the tab's paging field is empty does this add the marker
     * once and stop pull-to-load. "直播" checks type (filled from "preurl") and "预告" checks nextUrl;
     * null or empty data changes nothing.
     */
    private void appendEndMarker() {
        if (liveData == null || liveData.items.size() == 0) {
        } else {
            if ("直播".equals(title) && TextUtils.isEmpty(liveData.type)) {
                //当直播列表“type”为空时，说明已到底部
                boolean hasEndMarker = hasEndMarker(liveData.items);
                if (!hasEndMarker) {
                    LiveItem item = new LiveItem();
                    item.isLast = true;
                    liveData.items.add(item);
                }
                // Disabling load-more means no next-page request can be made once there is no URL
                // left to fetch.
                pullLayout.setmEnablePullLoad(false);
            } else if ("预告".equals(title) && TextUtils.isEmpty(liveData.nextUrl)) {
                //当预告列表“NextURL”为空时，说明已到底部
                boolean hasEndMarker = hasEndMarker(liveData.items);
                if (!hasEndMarker) {
                    LiveItem item = new LiveItem();
                    item.isLast = true;
                    liveData.items.add(item);
                }
                pullLayout.setmEnablePullLoad(false);
            }
        }
    }

    /**
     * Despite its name, this swaps the list for the empty page.
     */
    @Override
    protected void showTitle() {
        pullLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Both pull states are ended because the failed load type is not tracked here; the empty page
     * appears only if no rows are shown, so a failed next page keeps the current list.
     */
    @Override protected void onLoadFail(int type, int errCode, String errMsg) {
        pullLayout.finishRefresh();
        pullLayout.finishLoading();
        if (adapter.getItemCount() == 0) {
            //直播列表为空时加载失败，显示空白页
            showTitle();
        }
    }

    // type: 0 刷新, 1 加载下一页
    @Override protected void onLoadSuccess(int type, JSONObject data) {
        // Guards against a load finishing before initViews has created the adapter.
        if (adapter == null) {
            adapter = new LiveListAdapter(title, getActivity());
        }
        LiveListResult results = parser.parseLiveList(data);
        // The content is shown before the result is checked; case 0 switches back to the empty
        // page if nothing survives filtering.
        showContent();
        switch (type) {
            case 0:
                // A refresh with no items keeps the previous liveData, which is re-filtered
                // against the current time, so items whose start has passed leave "预告".
                if (results != null && results.items.size() > 0){
                    liveData = results;
                }
                sortAndFilter(this.liveData);
                pullLayout.finishRefresh();
                if (liveData == null || liveData.items.size() == 0) {
                    showTitle();
                } else {
                    // The marker is added after sorting, so it stays the last row.
                    appendEndMarker();
                    adapter.setItems(liveData.items);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 1:
                if (results != null) {
                    // The paging fields are overwritten even when empty; that is how
                    // appendEndMarker, run later from onLoadFinish, detects the last page.
                    liveData.nextUrl = results.nextUrl;
                    liveData.type = results.type;
                    liveData.items.addAll(results.items);
                    // The whole merged list is re-sorted, so new items can land between rows that
                    // were already shown.
                    sortAndFilter(this.liveData);
                    adapter.notifyDataSetChanged();
                }
                pullLayout.finishLoading();
                break;
        }
    }

    /**
     * Type 0 requests the first page; type 1 requests the URL saved from the previous response
     * (type for "直播", nextUrl for "预告"). Any other type or title returns null.
     */
    @Override protected String fetchData(int type) {
        LogUtils.info("abc getAsynData");
        String result = null;
        switch (type) {
            case 0:
                result = parser.getPlatformParam(getActivity());
                break;
            case 1:
                if ("直播".equals(title)) {
                    result = parser.fetchPage(getActivity(), liveData.type);
                } else {
                    if ("预告".equals(title)) {
                        result = parser.fetchPage(getActivity(), liveData.nextUrl);
                    }
                }
                break;
        }
        return result;
    }

    protected void showContent() {
        pullLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Reads from the arguments rather than the field, so it works before onCreate has run.
     */
    @Override public String getTitle() {
        return getArguments().getString(TITLE);
    }

    @Override public void onRefreshing() {
        loadData(0);
    }

    @Override public void onRefreshComplete() {
        // A fresh first page may have more pages, so load-more is re-enabled; appendEndMarker
        // turns it off again if the paging field is empty.
        pullLayout.setmEnablePullLoad(true);
        appendEndMarker();
    }

    @Override public void onLoading() {
        loadData(1);
    }

    /**
     * Runs after a next-page load: the marker is added if this was the last page, then the list is
     * bound again.
     */
    @Override public void onLoadFinish() {
        appendEndMarker();
        adapter.setItems(liveData.items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.empty_page:
                loadData(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Automatic loading is switched off, leaving the first load to the pull layout's
        // auto-refresh in onCreateView; title and parser are ready before super.onCreate runs.
        autoLoad = false;
        title = getArguments().getString(TITLE);
        parser = new LiveListParser();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation, so the views are built once, while
        // auto-refresh is re-enabled on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.finance_live_list, null);
            initViews();
        }
        pullLayout.enableAutoRefresh();
        return rootView;
    }
}
