/*
 * Keeps server answers keyed by url in a process-wide map and, once init has given it a folder,
 * also in one file per url named by the url's MD5. get looks in memory first and falls back to the
 * file, copying a file hit into memory; add stamps the text with the current time and writes it to
 * both. A file holds the url, the save time, the byte length and the UTF-8 text in that order, and
 * readFile must read them back in the same order. Every public method locks the one instance, so
 * map and file access never overlap.
 */
package com.zalnera.android.network;

import android.content.Context;
import android.util.Pair;

import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.MD5;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers cached by url, in memory and in files under the app's cache dir ("http_cache"). An
 * entry is a pair of its save time (ms) and its text.
 */
public class LocalCacheManager {

    /** Entries older than this count as stale. */
    public static final long MAX_AGE = 30 * 60 * 1000L;

    private static final LocalCacheManager INSTANCE = new LocalCacheManager();

    /**
     * Holds every entry read or added in this process and nothing here removes one; stale entries
     * stay and are only filtered out by get.
     */
    private final Map<String, Pair<Long, String>> memory = new HashMap<>();

    /**
     * Null until init gets a usable context; while it is null, fileFor gives null and both file
     * steps are skipped.
     */
    private File dir;

    public static LocalCacheManager getInstance() {
        return INSTANCE;
    }

    /** Sets the file location; until then entries are kept in memory only. */
    public synchronized void init(Context context) {
        // Only the first usable context sets the folder; later calls change nothing.
        if (dir == null && context != null && context.getApplicationContext() != null) {
            dir = new File(context.getApplicationContext().getCacheDir(), "http_cache");
        }
    }

    /**
     * The entry for url, or null. A stale one is returned only when acceptStale is set.
     */
    public synchronized Pair<Long, String> get(String url, boolean acceptStale) {
        if (url == null) {
            return null;
        }
        Pair<Long, String> entry = memory.get(url);
        if (entry == null) {
            entry = readFile(url);
            // A file hit is kept in memory even when stale, so the next get skips the disk.
            if (entry != null) {
                memory.put(url, entry);
            }
        }
        if (entry == null) {
            return null;
        }
        // Age is now minus the save time; at exactly 30 minutes (1,800,000 ms) the entry is still
        // fresh, and one millisecond later it is not.
        if (!acceptStale && System.currentTimeMillis() - entry.first > MAX_AGE) {
            return null;
        }
        return entry;
    }

    /** Keeps the model's data for url; a model without data is not kept. */
    public synchronized void add(String url, BaseLocalModel model) {
        if (url == null || model == null || model.getData() == null) {
            return;
        }
        Pair<Long, String> entry = new Pair<>(System.currentTimeMillis(), model.getData());
        memory.put(url, entry);
        writeFile(url, entry);
    }

    private File fileFor(String url) {
        // Hashing turns any url into a fixed-length file name; two urls with the same hash would
        // share one file, which the url check in readFile handles.
        return dir == null ? null : new File(dir, MD5.MD5_32(url));
    }

    private Pair<Long, String> readFile(String url) {
        File file = fileFor(url);
        if (file == null || !file.isFile()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(file));
            String storedUrl = in.readUTF();
            long time = in.readLong();
            int length = in.readInt();
            // A truncated file makes readFully throw EOFException, which ends in the catch and
            // gives null.
            byte[] data = new byte[length];
            in.readFully(data);
            // The stored url is compared so that a file written for another url under the same
            // name is not taken for this one.
            if (!url.equals(storedUrl)) {
                return null;
            }
            return new Pair<>(time, new String(data, "UTF-8"));
        } catch (Exception e) {
            LogUtils.error("cache read error " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    LogUtils.error("cache close error " + e);
                }
            }
        }
    }

    private void writeFile(String url, Pair<Long, String> entry) {
        File file = fileFor(url);
        if (file == null) {
            return;
        }
        DataOutputStream out = null;
        try {
            // The folder is made on the first write; if it cannot be made, the entry stays in
            // memory only.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return;
            }
            byte[] data = entry.second.getBytes("UTF-8");
            out = new DataOutputStream(new FileOutputStream(file));
            // writeUTF throws for a url whose encoded form exceeds 65,535 bytes; the catch then
            // logs it and only the memory copy remains.
            out.writeUTF(url);
            out.writeLong(entry.first);
            out.writeInt(data.length);
            out.write(data);
        } catch (Exception e) {
            LogUtils.error("cache write error " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    LogUtils.error("cache close error " + e);
                }
            }
        }
    }
}
