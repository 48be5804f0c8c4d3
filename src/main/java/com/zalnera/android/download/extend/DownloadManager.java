/*
 * Keeps a process-wide queue of download tasks. addTask and resumeTask mark a task waiting,
 * schedule hands waiting tasks to a two-thread pool as Worker runnables, and each Worker reports
 * back through finish. The tasks, workers and listeners maps are shared between callers and worker
 * threads and are only touched under the manager's lock, while database writes, notifications and
 * events happen outside it. A task counts as running exactly while its Worker is in workers; pause
 * and delete remove it and set its cancelled flag, so a late finish from that worker is ignored.
 */
package com.zalnera.android.download.extend;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zalnera.android.data.database.ContentQueryHelper;
import com.zalnera.android.data.database.DatabaseHelper;
import com.zalnera.android.data.settings.SettingConfig;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.download.provider.DownloadNotification;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.download.DownloadHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs download tasks (at most two at a time) over HTTP, keeping their state in the downloads
 * table. Unfinished tasks are kept in memory; finished ones only in the table.
 * <p>The handler given to setConfig receives a Message for each event: what is one of the MSG_
 * constants, arg1 the task id, obj the DownloadInfo.
 */
public class DownloadManager {

    /**
     * These codes are sent both as Message.what to the configured handler and, in dispatch, mapped
     * to the matching IDownloadListener method.
     */
    public static final int MSG_TASK_ADD = 1;
    public static final int MSG_START = 2;
    public static final int MSG_PROGRESS = 3;
    public static final int MSG_PAUSE = 4;
    public static final int MSG_SUCCESS = 5;
    public static final int MSG_FAILURE = 6;
    public static final int MSG_DELETE = 7;

    /** Failure codes given to onFailure. */
    public static final int FAIL_NETWORK = 1;
    /**
     * Given for any response code other than 200 or 206.
     */
    public static final int FAIL_HTTP = 2;
    /**
     * Used when the worker hits a FileNotFoundException, which RandomAccessFile throws when the
     * target file cannot be opened for writing.
     */
    public static final int FAIL_STORAGE = 3;

    /**
     * Also the size of the thread pool, so every worker that schedule starts gets its own thread.
     */
    private static final int MAX_RUNNING = 2;
    /**
     * Minimum milliseconds between progress writes, notifications and events for one task.
     */
    private static final long PROGRESS_INTERVAL = 500;

    /**
     * Static configuration shared by every use; dispatch reads configHandler on each event, so
     * setConfig may be called before or after getInstance, and only later events reach the new
     * handler.
     */
    private static Handler configHandler;
    private static int notificationIcon;
    private static Class<?> manageActivityClass;

    private static DownloadManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Insertion order is the scheduling order; init fills it by ascending row id, so older waiting
     * tasks start first.
     */
    private final Map<Integer, DownloadInfo> tasks = new LinkedHashMap<Integer, DownloadInfo>();
    /**
     * Presence of an entry means the task is running; finish compares the stored Worker by
     * identity to detect a pause or delete that happened in the meantime.
     */
    private final Map<Integer, Worker> workers = new HashMap<Integer, Worker>();
    /**
     * Read only on the main thread inside dispatch's runnable, under the lock.
     */
    private final Map<Integer, IDownloadListener> listeners = new HashMap<Integer, IDownloadListener>();
    /**
     * Created on the first schedule call and reused afterwards.
     */
    private ExecutorService executor;
    private boolean initialized;

    private DownloadManager(Context context) {
        this.context = context;
    }

    /**
     * The application context is kept, so the singleton does not hold an activity; init runs once,
     * under the same class lock that guards creation.
     */
    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context.getApplicationContext());
            instance.init(context);
        }
        return instance;
    }

    /**
     * @param handler receives the MSG_ events
     * @param iconRes icon of the download notifications
     * @param activityClass the download management screen
     */
    public static void setConfig(Handler handler, int iconRes, Class<?> activityClass) {
        // Also sets the default icon of DownloadNotification, so notifications built later use
        // iconRes.
        configHandler = handler;
        notificationIcon = iconRes;
        manageActivityClass = activityClass;
        DownloadNotification.defaulticon = iconRes;
    }

    public static Class<?> getManageActivityClass() {
        return manageActivityClass;
    }

    public static int getNotificationIcon() {
        return notificationIcon;
    }

    /**
     * Loads the unfinished tasks. Tasks that were running when the app last stopped are paused.
     * getInstance already does this; later calls do nothing.
     */
    public synchronized void init(Context ctx) {
        if (initialized) {
            return;
        }
        initialized = true;
        // Loads every row not completed, including paused and failed ones, which therefore stay
        // resumable.
        Cursor cursor = ContentQueryHelper.getInstance(context).query(null, "control<>?",
                new String[]{String.valueOf(DownloadInfo.CONTROL_COMPLETED)}, "_id ASC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                DownloadInfo info = DownloadInfo.fromCursor(cursor);
                // No worker survives a stopped process, so rows left running or waiting would
                // otherwise claim a slot they never use; pausing them makes the user resume them
                // explicitly.
                if (info.mControl == DownloadInfo.CONTROL_RUNNING || info.mControl == DownloadInfo.CONTROL_WAITING) {
                    info.mControl = DownloadInfo.CONTROL_PAUSED;
                    updateRow(info);
                }
                tasks.put(info.mId, info);
            }
        } catch (Exception e) {
            // A bad row stops the load; tasks read before it are kept.
            LogUtils.error(e.toString(), e);
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores and starts a new task; returns its id, or -1 when it could not be stored.
     */
    public int addTask(DownloadInfo info, IDownloadListener listener) {
        if (info == null || TextUtils.isEmpty(info.mUri)) {
            return -1;
        }
        // Relative or missing names are turned into an absolute path in the download folder before
        // the file check and the insert, so the row stores the final path.
        info.mFileName = resolvePath(info.mFileName, info.mUri);
        // a new task starts from scratch; a leftover file would otherwise be continued
        File old = new File(info.mFileName);
        if (old.exists()) {
            old.delete();
        }
        // The row is written as waiting with zero progress; schedule later moves the task to
        // running.
        info.mControl = DownloadInfo.CONTROL_WAITING;
        info.mCurrentBytes = 0;
        info.createTime = System.currentTimeMillis();
        long rowId;
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
            // The row id becomes the task id, so ids are unique and increase; the int cast assumes
            // ids stay within int range.
            rowId = db.insert(ContentQueryHelper.TABLE, null, info.toContentValues());
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            return -1;
        }
        if (rowId < 0) {
            return -1;
        }
        info.mId = (int) rowId;
        // The task becomes visible to schedule and getTask only after the row exists, so a failed
        // insert leaves no in-memory task.
        synchronized (this) {
            tasks.put(info.mId, info);
            if (listener != null) {
                listeners.put(info.mId, listener);
            }
        }
        // onTaskAdd is posted before schedule can post onStart, so listeners see them in that
        // order on the main thread.
        dispatch(MSG_TASK_ADD, info, 0);
        schedule();
        return info.mId;
    }

    public void resumeTask(int id) {
        DownloadInfo info;
        synchronized (this) {
            info = tasks.get(id);
            // Completed or deleted ids are not in tasks, and a running task already has a worker,
            // so both cases return without changes.
            if (info == null || workers.containsKey(id)) {
                return;
            }
            // Failed and paused tasks both go back to waiting; schedule starts the task now if a
            // slot is free, or later when one frees up.
            info.mControl = DownloadInfo.CONTROL_WAITING;
        }
        updateRow(info);
        schedule();
    }

    public void pauseTask(int id) {
        pause(id, false);
    }

    /**
     * Pauses every unfinished task.
     * @param silent true to skip the listener and handler events
     * @param channelType only tasks of this type, or all when null
     */
    public void pauseAllTasks(boolean silent, String channelType) {
        // Ids are collected under the lock and paused afterwards, so pause's database writes and
        // events run outside the lock and the map is not iterated while other threads change it.
        List<Integer> ids = new ArrayList<Integer>();
        synchronized (this) {
            for (DownloadInfo info : tasks.values()) {
                if (channelType == null || channelType.equals(info.channelType)) {
                    ids.add(info.mId);
                }
            }
        }
        for (Integer id : ids) {
            pause(id, silent);
        }
    }

    /**
     * Removes the task and its row; deleteFile also removes the downloaded file.
     */
    public void deleteTask(int id, boolean deleteFile) {
        DownloadInfo info;
        synchronized (this) {
            // Removing the worker before setting cancelled means its later finish call fails the
            // identity check and does nothing.
            Worker worker = workers.remove(id);
            if (worker != null) {
                worker.cancelled = true;
            }
            info = tasks.remove(id);
        }
        if (info == null) {
            // A completed task lives only in the table, so its row is read before the delete to
            // find the file name and MIME type.
            info = query(id);
        }
        try {
            DatabaseHelper.getInstance(context).getWritableDatabase().delete(ContentQueryHelper.TABLE, "_id=?",
                    new String[]{String.valueOf(id)});
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        if (info != null) {
            // Without deleteFile, the file stays on disk but no row refers to it any more.
            if (deleteFile && info.mFileName != null) {
                new File(info.mFileName).delete();
            }
            new DownloadNotification(context).cancelNotification(info.mMimeType, id);
            dispatch(MSG_DELETE, info, 0);
        }
        final int taskId = id;
        // posted after the delete event so the listener still receives onDelete
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (DownloadManager.this) {
                    listeners.remove(taskId);
                }
            }
        });
        // Deleting a running task frees a slot for the next waiting one.
        schedule();
    }

    public synchronized void setDownloadListener(int id, IDownloadListener listener) {
        if (listener == null) {
            listeners.remove(id);
        } else {
            listeners.put(id, listener);
        }
    }

    /**
     * The unfinished task of the given app sid, or null.
     */
    public synchronized DownloadInfo getTask(String sid) {
        if (sid == null) {
            return null;
        }
        for (DownloadInfo info : tasks.values()) {
            if (sid.equals(info.appSid)) {
                return info;
            }
        }
        return null;
    }

    public synchronized DownloadInfo getTask(int id) {
        return tasks.get(id);
    }

    /**
     * Unfinished tasks, oldest first.
     */
    public synchronized List<DownloadInfo> getTasks() {
        // The list is a copy, but its DownloadInfo objects are the live ones that workers keep
        // updating.
        return new ArrayList<DownloadInfo>(tasks.values());
    }

    /**
     * Pauses all tasks without events, e.g. when the app exits.
     */
    public void stopDownload(Context ctx) {
        // ctx is not used; silent pausing sends no listener or handler events, but rows and
        // notifications are still updated.
        pauseAllTasks(true, null);
    }

    private void pause(int id, boolean silent) {
        DownloadInfo info;
        synchronized (this) {
            info = tasks.get(id);
            if (info == null) {
                return;
            }
            // The worker may still be blocked in a read; it sees cancelled after that read returns
            // and exits without writing that buffer.
            Worker worker = workers.remove(id);
            if (worker != null) {
                worker.cancelled = true;
            }
            info.mControl = DownloadInfo.CONTROL_PAUSED;
            // Speed is cleared so a paused task does not show its last rate.
            info.mSpeedBytes = 0;
        }
        updateRow(info);
        new DownloadNotification(context).cancelNotification(info.mMimeType, id);
        if (!silent) {
            dispatch(MSG_PAUSE, info, 0);
        }
        // Pausing a running task frees a slot, so the next waiting task may start here.
        schedule();
    }

    /** Starts waiting tasks while fewer than MAX_RUNNING run. */
    private synchronized void schedule() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(MAX_RUNNING);
        }
        for (DownloadInfo info : tasks.values()) {
            // The workers count includes tasks already running, so at most MAX_RUNNING start, and
            // the loop stops as soon as the slots are full.
            if (workers.size() >= MAX_RUNNING) {
                break;
            }
            if (info.mControl == DownloadInfo.CONTROL_WAITING && !workers.containsKey(info.mId)) {
                Worker worker = new Worker(info);
                // The worker is registered before it is submitted, so a second schedule call
                // cannot start the same task twice.
                workers.put(info.mId, worker);
                // Only the in-memory state changes here; the row still says waiting until the
                // worker's first progress write or finish.
                info.mControl = DownloadInfo.CONTROL_RUNNING;
                executor.execute(worker);
            }
        }
    }

    private void finish(Worker worker, boolean success, int failCode) {
        DownloadInfo info = worker.info;
        synchronized (this) {
            // Only the worker currently registered for the task may finish it; a paused or deleted
            // task keeps the state set by pause or delete.
            if (workers.get(info.mId) != worker) {
                // paused or deleted meanwhile
                return;
            }
            workers.remove(info.mId);
            info.mSpeedBytes = 0;
            if (success) {
                info.mControl = DownloadInfo.CONTROL_COMPLETED;
                // Completed tasks leave memory, so getTask, resumeTask and pause no longer see
                // them; a failed task stays and can be resumed.
                tasks.remove(info.mId);
            } else {
                info.mControl = DownloadInfo.CONTROL_FAILED;
                info.mFailCode = failCode;
            }
        }
        updateRow(info);
        if (success) {
            // The completion notification is shown only when the setting allows it; otherwise the
            // progress notification is removed.
            if (SettingConfig.isDownloadedNotifyEnabled(context)) {
                DownloadNotification.notifyComplete(context, info.mId);
            } else {
                new DownloadNotification(context).cancelNotification(info.mMimeType, info.mId);
            }
            dispatch(MSG_SUCCESS, info, 0);
        } else {
            new DownloadNotification(context).cancelNotification(info.mMimeType, info.mId);
            dispatch(MSG_FAILURE, info, failCode);
        }
        // The freed slot is offered to the next waiting task whether this task succeeded or
        // failed.
        schedule();
    }

    /**
     * Writes only the state and byte counts; the other columns keep the values set by the insert.
     */
    private void updateRow(DownloadInfo info) {
        try {
            ContentValues values = new ContentValues();
            values.put("control", info.mControl);
            values.put("fail_code", info.mFailCode);
            values.put("total_bytes", info.mTotalBytes);
            values.put("current_bytes", info.mCurrentBytes);
            DatabaseHelper.getInstance(context).update(ContentQueryHelper.TABLE, values, "_id=?",
                    new String[]{String.valueOf(info.mId)});
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
    }

    private DownloadInfo query(int id) {
        Cursor cursor = ContentQueryHelper.getInstance(context).query(null, "_id=?", new String[]{String.valueOf(id)}, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? DownloadInfo.fromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /** A bare file name (or none) is placed in the download folder that local videos and the storage setting use. */
    private String resolvePath(String fileName, String uri) {
        // An absolute path is kept as is, and the folder is not created for it.
        if (!TextUtils.isEmpty(fileName) && fileName.startsWith("/")) {
            return fileName;
        }
        // Only the last path element of a relative name is kept; for example, "apk/x.apk" becomes
        // "x.apk" in the download folder.
        String name = TextUtils.isEmpty(fileName) ? null : new File(fileName).getName();
        if (TextUtils.isEmpty(name)) {
            // With no usable name, the last segment of the URL is used, for example "app.apk" from
            // a URL ending in "/files/app.apk", and a time-stamped name only when the URL has no
            // path segment.
            String last = android.net.Uri.parse(uri).getLastPathSegment();
            name = TextUtils.isEmpty(last) ? "download_" + System.currentTimeMillis() : new File(last).getName();
        }
        File dir = new File(DownloadHelper.getInstance(context).getDownloadPath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name).getAbsolutePath();
    }

    private void dispatch(final int what, final DownloadInfo info, final int failCode) {
        if (configHandler != null) {
            // arg1 carries the task id and arg2 the fail code, which is 0 except for failures.
            Message msg = configHandler.obtainMessage(what, info.mId, failCode, info);
            configHandler.sendMessage(msg);
        }
        // Listener callbacks always run on the main thread; the info fields are read when the
        // runnable runs, so onProgress may report bytes newer than those at dispatch time.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IDownloadListener listener;
                synchronized (DownloadManager.this) {
                    listener = listeners.get(info.mId);
                }
                // Tasks without a listener only reach the configured handler.
                if (listener == null) {
                    return;
                }
                switch (what) {
                    case MSG_TASK_ADD:
                        listener.onTaskAdd(info.mId);
                        break;
                    case MSG_START:
                        listener.onStart(info.mId);
                        break;
                    case MSG_PROGRESS:
                        listener.onProgress(info.mId, info.mCurrentBytes, info.mTotalBytes);
                        break;
                    case MSG_PAUSE:
                        listener.onPause(info.mId);
                        break;
                    case MSG_SUCCESS:
                        listener.onSuccess(info.mId);
                        break;
                    case MSG_FAILURE:
                        listener.onFailure(info.mId, failCode);
                        break;
                    case MSG_DELETE:
                        listener.onDelete(info.mId);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /** Fetches one task, continuing a partial file with a Range request. */
    private class Worker implements Runnable {
        final DownloadInfo info;
        /**
         * Set by other threads under the manager's lock but read here without it, hence volatile.
         */
        volatile boolean cancelled;

        Worker(DownloadInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream in = null;
            RandomAccessFile out = null;
            try {
                File file = new File(info.mFileName);
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // A leftover partial file decides the resume point; addTask deletes any old file,
                // so a fresh task starts at 0.
                long existing = file.exists() ? file.length() : 0;
                conn = HttpUtils.openConnection(info.mUri);
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                if (existing > 0) {
                    // For example, a 1000-byte file sends "bytes=1000-".
                    conn.setRequestProperty("Range", "bytes=" + existing + "-");
                }
                int code = conn.getResponseCode();
                // Anything except 200 or 206 fails the task, including a 416 answer to a Range
                // request.
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    finish(this, false, FAIL_HTTP);
                    return;
                }
                // A 200 answer means the server ignored the Range header and sends the whole file,
                // so the partial data is discarded.
                if (code == HttpURLConnection.HTTP_OK) {
                    existing = 0;
                }
                long length = conn.getContentLength();
                // With 1000 bytes on disk and a 206 answer of 4000 bytes, the total is 5000; an
                // unknown length gives 0 until the end.
                info.mTotalBytes = length < 0 ? 0 : existing + length;
                info.mCurrentBytes = existing;
                dispatch(MSG_START, info, 0);

                out = new RandomAccessFile(file, "rw");
                // setLength truncates to the kept prefix, which empties the file after a 200
                // answer.
                out.setLength(existing);
                out.seek(existing);
                in = conn.getInputStream();
                byte[] buffer = new byte[16 * 1024];
                long lastReport = System.currentTimeMillis();
                long bytesSinceReport = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // A cancelled worker exits without calling finish, because pause or delete has
                    // already set the task's state.
                    if (cancelled) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    info.mCurrentBytes += n;
                    bytesSinceReport += n;
                    long now = System.currentTimeMillis();
                    // Throttles side effects to once per interval; the speed is the bytes since
                    // the last report scaled to one second, for example 262144 bytes over 500 ms
                    // gives 524288 bytes per second.
                    if (now - lastReport >= PROGRESS_INTERVAL) {
                        info.mSpeedBytes = bytesSinceReport * 1000 / (now - lastReport);
                        lastReport = now;
                        bytesSinceReport = 0;
                        updateRow(info);
                        new DownloadNotification(context).updateNotification(info);
                        dispatch(MSG_PROGRESS, info, 0);
                    }
                }
                if (cancelled) {
                    return;
                }
                // When the length was unknown, the bytes actually received become the total.
                if (info.mTotalBytes == 0) {
                    info.mTotalBytes = info.mCurrentBytes;
                }
                finish(this, true, 0);
            } catch (IOException e) {
                LogUtils.error("download " + info.mId + " failed: " + e);
                if (!cancelled) {
                    // A file that cannot be opened for writing counts as a storage failure; every
                    // other I/O error counts as a network failure.
                    finish(this, false, e instanceof java.io.FileNotFoundException ? FAIL_STORAGE : FAIL_NETWORK);
                }
            } catch (Exception e) {
                LogUtils.error("download " + info.mId + " failed: " + e, e);
                if (!cancelled) {
                    finish(this, false, FAIL_NETWORK);
                }
            } finally {
                // Streams and the connection are released on every path, including the early
                // returns after cancellation or an HTTP failure.
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException ignored) {
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
