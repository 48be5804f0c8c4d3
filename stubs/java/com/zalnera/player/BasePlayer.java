// Stand-in for the PPTV player library: no decoding here; a clock reports prepare, start, position and completion through the listeners.
package com.zalnera.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public abstract class BasePlayer {

    public interface OnPreparedListener {
        void onPrepared(BasePlayer player);
    }

    public interface OnProgressListener {
        void onProgress(BasePlayer player, long positionMs, long durationMs);
    }

    public interface OnCompletionListener {
        void onCompletion(BasePlayer player);
    }

    /** Length given to every source, as nothing is decoded to learn the real one. */
    public static final long DEFAULT_DURATION = 5 * 60 * 1000L;

    private static final long TICK_MS = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener preparedListener;
    private OnProgressListener progressListener;
    private OnCompletionListener completionListener;
    private String source;
    private boolean prepared;
    private boolean playing;
    private long position;
    private long startedAt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long pos = getCurrentPosition();
            if (progressListener != null) {
                progressListener.onProgress(BasePlayer.this, pos, DEFAULT_DURATION);
            }
            if (pos >= DEFAULT_DURATION) {
                playing = false;
                position = DEFAULT_DURATION;
                if (completionListener != null) {
                    completionListener.onCompletion(BasePlayer.this);
                }
            } else if (playing) {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setDataSource(String source) {
        reset();
        this.source = source;
    }

    /** Reports onPrepared from the main thread. */
    public void prepareAsync() {
        if (source == null) {
            throw new IllegalStateException("no data source");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (source == null) {
                    return;
                }
                prepared = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared(BasePlayer.this);
                }
            }
        });
    }

    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (position >= DEFAULT_DURATION) {
            position = 0;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis() - position;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(tick);
        }
    }

    public void seekTo(long positionMs) {
        long pos = Math.max(0, Math.min(positionMs, DEFAULT_DURATION));
        if (playing) {
            startedAt = SystemClock.uptimeMillis() - pos;
        } else {
            position = pos;
        }
    }

    public long getCurrentPosition() {
        if (playing) {
            return Math.min(SystemClock.uptimeMillis() - startedAt, DEFAULT_DURATION);
        }
        return position;
    }

    public long getDuration() {
        return prepared ? DEFAULT_DURATION : 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stop() {
        pause();
        prepared = false;
        position = 0;
    }

    public void reset() {
        stop();
        source = null;
        handler.removeCallbacksAndMessages(null);
    }
}
