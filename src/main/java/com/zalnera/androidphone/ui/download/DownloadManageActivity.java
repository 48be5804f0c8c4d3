/*
 * A polling list of download tasks. onResume posts a runnable that reloads from DownloadManager
 * and reposts itself every second, and onPause removes it, so polling runs only while the screen
 * is visible. reload() filters the manager's tasks through accept(), which subclasses override to
 * select a different set, into the tasks list that the inner adapter renders. Taps toggle pause or
 * resume, long presses confirm a delete, and each action reloads at once instead of waiting for
 * the next tick.
 */
package com.zalnera.androidphone.ui.download;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.androidphone.ui.ListPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Unfinished downloads: a tap pauses or resumes a task, a long press offers to delete it. The list
 * refreshes once a second while the screen is shown. Views are built in code.
 */
public class DownloadManageActivity extends BaseActivity {

    private static final long REFRESH_INTERVAL = 1000;

    /**
     * Bound to the main looper so the refresher runs on the UI thread, where tasks and the adapter
     * may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<DownloadInfo> tasks = new ArrayList<DownloadInfo>();
    private TaskAdapter adapter;

    /**
     * Reposts itself after each run, forming a loop that only the removeCallbacks call in onPause
     * stops.
     */
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            reload();
            handler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An EXTRA_TITLE_STR extra overrides the title; a missing or empty one falls back to
        // getDefaultTitle(), which subclasses replace.
        String text = getIntent() == null ? null : getIntent().getStringExtra("EXTRA_TITLE_STR");
        adapter = new TaskAdapter();
        ListView listView = ListPage.show(this, TextUtils.isEmpty(text) ? getDefaultTitle() : text, "暂无下载任务", adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(tasks.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                confirmDelete(tasks.get(position));
                // Returning true consumes the long press so the item click does not also fire.
                return true;
            }
        });
    }

    protected CharSequence getDefaultTitle() {
        return "下载管理";
    }

    /** Whether a task belongs on this screen; app downloads have their own screen. */
    protected boolean accept(DownloadInfo info) {
        // Tasks with no app package belong here; DownloadAppManageActivity inverts this test, so
        // each task appears on exactly one of the two screens.
        return TextUtils.isEmpty(info.appPackage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting rather than calling directly runs the first reload after onResume returns and
        // starts the one-second loop.
        handler.post(refresher);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Without this, the runnable would keep reposting itself and hold on to the activity after
        // it leaves the screen.
        handler.removeCallbacks(refresher);
    }

    void reload() {
        // The list is rebuilt from scratch each time, so row order follows whatever getTasks
        // returns.
        tasks.clear();
        for (DownloadInfo info : DownloadManager.getInstance(this).getTasks()) {
            // Null entries are skipped before accept is called, since accept reads a field of the
            // task.
            if (info != null && accept(info)) {
                tasks.add(info);
            }
        }
        adapter.notifyDataSetChanged();
    }

    void toggle(DownloadInfo info) {
        DownloadManager manager = DownloadManager.getInstance(this);
        // Both running and waiting count as active and get paused; paused, failed, completed or
        // any other state is passed to resumeTask.
        if (info.mControl == DownloadInfo.CONTROL_RUNNING || info.mControl == DownloadInfo.CONTROL_WAITING) {
            manager.pauseTask(info.mId);
        } else {
            manager.resumeTask(info.mId);
        }
        // Reloading right away shows the new state without waiting up to a second for the
        // refresher.
        reload();
    }

    void confirmDelete(final DownloadInfo info) {
        // A null title shows as empty quotes instead of the word null; only OK deletes, and cancel
        // has no listener, so it just closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage("删除“" + (info.mTitle == null ? "" : info.mTitle) + "”？")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadManager.getInstance(DownloadManageActivity.this).deleteTask(info.mId, true);
                        // Reloading after the delete drops the row at once instead of on the next
                        // tick.
                        reload();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Maps the control state to a label; an unknown state gives an empty label, leaving only the
     * size text.
     */
    static String stateText(DownloadInfo info) {
        switch (info.mControl) {
            case DownloadInfo.CONTROL_WAITING:
                return "等待中";
            case DownloadInfo.CONTROL_RUNNING:
                return "下载中";
            case DownloadInfo.CONTROL_PAUSED:
                return "已暂停";
            case DownloadInfo.CONTROL_COMPLETED:
                return "已完成";
            case DownloadInfo.CONTROL_FAILED:
                return "下载失败";
            default:
                return "";
        }
    }

    /**
     * Converts dp to pixels for the current screen density and truncates the result, e.g. 15 dp at
     * density 2.0 gives 30 px.
     */
    int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Reads the activity's tasks list directly, so getCount and getView always see what reload
     * last built.
     */
    private final class TaskAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tasks.size();
        }

        @Override
        public Object getItem(int position) {
            return tasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The task id becomes the row id passed to the click listeners.
            return tasks.get(position).mId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowHolder holder;
            // Rows are built once and then recycled; the holder stored in the tag saves finding
            // the child views again.
            if (convertView == null) {
                LinearLayout row = new LinearLayout(DownloadManageActivity.this);
                row.setOrientation(LinearLayout.VERTICAL);
                row.setPadding(dp(15), dp(10), dp(15), dp(10));
                holder = new RowHolder();
                holder.title = new TextView(DownloadManageActivity.this);
                holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                row.addView(holder.title);
                holder.progress = new ProgressBar(DownloadManageActivity.this, null,
                        android.R.attr.progressBarStyleHorizontal);
                // A max of 100 makes the progress value a whole percent.
                holder.progress.setMax(100);
                row.addView(holder.progress, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder.state = new TextView(DownloadManageActivity.this);
                holder.state.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                row.addView(holder.state);
                row.setTag(holder);
                convertView = row;
            } else {
                holder = (RowHolder) convertView.getTag();
            }
            DownloadInfo info = tasks.get(position);
            holder.title.setText(info.mTitle);
            // Multiplying before dividing keeps precision in long arithmetic, e.g. 30,000 of
            // 120,000 bytes gives 3,000,000 / 120,000 = 25; a total of 0 or less shows 0 instead
            // of dividing by zero.
            int percent = info.mTotalBytes > 0 ? (int) (info.mCurrentBytes * 100 / info.mTotalBytes) : 0;
            holder.progress.setProgress(percent);
            // The total is appended after a slash only when it is known; otherwise only the
            // current size is shown.
            String size = Formatter.formatFileSize(DownloadManageActivity.this, info.mCurrentBytes)
                    + (info.mTotalBytes > 0 ? "/" + Formatter.formatFileSize(DownloadManageActivity.this, info.mTotalBytes) : "");
            holder.state.setText(stateText(info) + "  " + size);
            return convertView;
        }
    }

    /**
     * Caches the three child views of one recycled row.
     */
    private static final class RowHolder {
        TextView title;
        ProgressBar progress;
        TextView state;
    }
}
