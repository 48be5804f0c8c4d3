package com.zalnera.androidphone.ui.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.ui.ListPage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Local videos: the files in the download directory, newest first; a tap opens one in a video
 * player app. Views are built in code.
 */
public class DownloadListActivity extends BaseActivity {

    /**
     * Holds the File for each adapter row, in the same order; reload() keeps the two in step.
     */
    private final List<File> files = new ArrayList<File>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListPage.show(this, "本地视频", "暂无本地视频", adapter).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes files directly, which holds because reload fills both lists
                // from one ordered pass.
                open(files.get(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up files that were added or deleted while the screen was
        // in the background.
        reload();
    }

    private void reload() {
        files.clear();
        File dir = new File(DownloadHelper.getInstance(this).getDownloadPath());
        File[] list = dir.listFiles();
        // listFiles gives null when the directory is missing or unreadable, which leaves the list
        // empty.
        if (list != null) {
            for (File f : list) {
                if (f.isFile()) {
                    files.add(f);
                }
            }
        }
        File[] sorted = files.toArray(new File[files.size()]);
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are swapped so that larger timestamps sort first, e.g. a file
                // modified at 2000 ms comes before one modified at 1000 ms.
                return Long.valueOf(b.lastModified()).compareTo(a.lastModified());
            }
        });
        files.clear();
        files.addAll(Arrays.asList(sorted));
        adapter.clear();
        for (File f : files) {
            // formatFileSize turns the byte length into a short unit string shown after the name.
            adapter.add(f.getName() + "  (" + Formatter.formatFileSize(this, f.length()) + ")");
        }
        adapter.notifyDataSetChanged();
    }

    private void open(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "video/*");
        try {
            startActivity(intent);
        } catch (Exception e) {
            LogUtils.error("no player for " + file + ": " + e);
            ToastUtil.showShortMsg(this, "没有可以播放该视频的应用");
        }
    }
}
