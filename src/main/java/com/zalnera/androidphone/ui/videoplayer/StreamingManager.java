/*
 * Tracks open stream ids in a set guarded by the instance lock, and queues a CloseStreamTask on
 * the ThreadPool for each id it removes.
 */
package com.zalnera.androidphone.ui.videoplayer;

import com.zalnera.android.util.ThreadPool;

import java.util.HashSet;
import java.util.Set;

/**
 * Streaming sessions opened for playback. Closing goes through the streaming SDK on a worker
 * thread, as it may block.
 */
public class StreamingManager {

    private final Set<Long> openStreams = new HashSet<Long>();

    /** Remembers a session the player opened. */
    public synchronized void add(long streamId) {
        openStreams.add(streamId);
    }

    public synchronized void close(long streamId) {
        // Closing an unknown or already closed id does nothing, so a second close of the same id
        // queues no task.
        if (openStreams.remove(streamId)) {
            ThreadPool.add(new CloseStreamTask(this, streamId));
        }
    }

    public synchronized void closeAll() {
        for (Long id : openStreams) {
            ThreadPool.add(new CloseStreamTask(this, id));
        }
        // The set is cleared only after every id has a task queued, all while holding the lock.
        openStreams.clear();
    }
}
