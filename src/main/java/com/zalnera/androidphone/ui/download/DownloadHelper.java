/*
 * A process-wide singleton over a private preferences file resolves the download directory,
 * falling back to DirectoryManager.DOWNLOAD_DIR, and checks that the directory can be written.
 * moveDownloadDirectory first records the new path through that singleton. It then hands the file
 * transfer to a background thread that walks the old tree recursively, renaming each file and
 * falling back to a byte copy. The path switch never waits for the move, so readers see the new
 * directory while files are still arriving.
 */
package com.zalnera.androidphone.ui.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where downloads are stored. The chosen directory is kept in preferences; until one is chosen it
 * is the default download directory.
 */
public class DownloadHelper {

    private static final String PREFS = "download_settings";
    private static final String KEY_PATH = "download_path";

    /**
     * Created lazily under the class lock and kept for the life of the process.
     */
    private static DownloadHelper instance;

    private final Context context;

    private DownloadHelper(Context context) {
        this.context = context;
    }

    public static synchronized DownloadHelper getInstance(Context context) {
        if (instance == null) {
            // Holding the application context keeps the singleton from retaining an Activity.
            instance = new DownloadHelper(context.getApplicationContext());
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Never null. */
    public String getDownloadPath() {
        String path = prefs().getString(KEY_PATH, null);
        if (TextUtils.isEmpty(path)) {
            path = DirectoryManager.DOWNLOAD_DIR;
        }
        // This last guard covers a null DOWNLOAD_DIR, so the result is an empty string rather than
        // null.
        return path == null ? "" : path;
    }

    /** An empty path goes back to the default directory. */
    public void setDownloadPath(String path) {
        SharedPreferences.Editor editor = prefs().edit();
        if (TextUtils.isEmpty(path)) {
            editor.remove(KEY_PATH);
        } else {
            editor.putString(KEY_PATH, path);
        }
        editor.apply();
    }

    /** True when the download directory exists, or can be made, and is writable. */
    public boolean isDownloadSupported() {
        String path = getDownloadPath();
        // An empty path from the getter means no directory is known, so downloads are reported as
        // unsupported.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        // mkdirs returns false on failure; exists is checked first so that an existing directory
        // is not taken as a failure.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // An existing regular file at the path fails isDirectory, so a file with the directory's
        // name blocks downloads.
        return dir.isDirectory() && dir.canWrite();
    }

    /**
     * Switches to the new directory at once and moves the files of from into it in the
     * background (a rename where possible, else copy and delete). Files that fail to move stay
     * where they were.
     */
    public static void moveDownloadDirectory(Context context, final File from, final File to) {
        if (to == null) {
            return;
        }
        // The preference is written before any check on from, so the new directory takes effect
        // even when nothing is moved.
        getInstance(context).setDownloadPath(to.getAbsolutePath());
        // A null source, a source that is not a directory, or one equal to the target leaves no
        // files to move.
        if (from == null || !from.isDirectory() || from.equals(to)) {
            return;
        }
        // The thread is started and not kept, so the caller gets no signal when the move ends or
        // fails.
        new Thread(new Runnable() {
            @Override
            public void run() {
                moveChildren(from, to);
            }
        }, "move-downloads").start();
    }

    /**
     * Recurses depth-first: each subdirectory is emptied into a matching target and then deleted.
     * File.delete only succeeds on an empty directory, so a folder that still holds a failed file
     * stays behind.
     */
    static void moveChildren(File from, File to) {
        // If the target cannot be created, this whole level is skipped and its files stay in from.
        if (!to.exists() && !to.mkdirs()) {
            LogUtils.error("cannot create " + to);
            return;
        }
        File[] children = from.listFiles();
        // listFiles returns null on an I/O error or when from is not a directory, which quietly
        // ends this level.
        if (children == null) {
            return;
        }
        for (File child : children) {
            File target = new File(to, child.getName());
            if (child.isDirectory()) {
                moveChildren(child, target);
                child.delete();
            } else if (!child.renameTo(target)) {
                try {
                    copy(child, target);
                    // The source is deleted only after a complete copy, so a failed copy never
                    // loses the file.
                    child.delete();
                } catch (IOException e) {
                    LogUtils.error("move " + child + " failed: " + e);
                    // Removing the partial target leaves the original in from as the only copy.
                    target.delete();
                }
            }
        }
    }

    /**
     * Streams the file in 64 KiB chunks; the nested finally blocks close the output before the
     * input, and each stream is closed even when a read or write throws.
     */
    private static void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buf = new byte[64 * 1024];
                int n;
                // For a file, read returns -1 at end of stream and never 0 with a non-empty
                // buffer, so stopping on anything not above 0 ends the loop at end of file.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
