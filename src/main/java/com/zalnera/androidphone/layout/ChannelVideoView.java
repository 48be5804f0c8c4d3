/*
 * The play* methods build a PlayItem, and start() stops the old item, announces the new one and,
 * when autoPlay is set, calls play(). play() either opens the item's url directly or resolves it
 * on a ThreadPool worker through PlayFlow. It posts the answer back to the main thread, where a
 * requestSerial check drops stale answers. Once the player is prepared, it seeks to a pending
 * position and starts. progressTask then reports position every second and checks the trial limit.
 * Every state change goes through setState, which drives progressTask and tells both the listener
 * and the fragment callback, so these should be set before the first item.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.zalnera.android.ad.vast.event.AdEvent;
import com.zalnera.android.data.model.ChannelDetailInfo;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.ChannelListInfo;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.LiveVideo;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.settings.PlayerSettings;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.ad.layout.CommonAdWraper;
import com.zalnera.androidphone.ui.videoplayer.PlaySource;
import com.zalnera.androidphone.ui.videoplayer.layout.VideoPlayerController;
import com.zalnera.player.BasePlayer;
import com.zalnera.player.HardwarePlayer;
import com.zalnera.player.SoftwarePlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The player surface of {@link VideoPlayerFragment}. It plays one item at a time: an episode of
 * a channel, a live program, a downloaded file or any uri. Items without a stream address get
 * one from {@link PlayFlow}; playback itself runs on the shared hardware or software decoding
 * player of the player library (the fragment's VR renderer draws from the same one), which keeps
 * playing without a picture while the view is hidden (audio mode). State changes go to the
 * {@link IStateChangeListener} and to the fragment's callback.
 */
public class ChannelVideoView extends FrameLayout {

    /**
     * States move IDLE, PREPARING, PLAYING and PAUSED in turn; COMPLETED comes at the end of an
     * item and ERROR after fail().
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_COMPLETED = 4;
    public static final int STATE_ERROR = 5;

    /** Error code sent when no address could be found for an item. */
    public static final int ERROR_NO_URL = 410;
    /** Error code sent when the media player failed. */
    public static final int ERROR_PLAYER = 412;
    /** Error code sent when there is no network to ask the play server. */
    public static final int ERROR_NO_NETWORK = 1004;

    /**
     * Period in milliseconds of progressTask, which reports position and checks the trial while
     * playing.
     */
    private static final long PROGRESS_INTERVAL = 1000L;

    /** Start playing as soon as an item is given. */
    public boolean autoPlay = true;
    /** Set when playback was stopped by the Home key. */
    public boolean homePressed = false;
    /** Decoder of a panorama (VR) video, as its renderer was given; other video follows the setting. */
    public boolean softDecode = false;
    /** Panorama (VR) playback draws on its own surface. */
    public boolean vrMode = false;

    /**
     * Events of the player for the hosting fragment.
     */
    public interface IStateChangeListener {
        void onStateChanged(int state);

        void onPlayItemChanged(PlayItem item);

        void onBufferingChanged(boolean buffering);

        void onPositionChanged(int position, int duration);

        /** The free part of a paid item has been watched. */
        void onTrialEnd();

        void onError(int code);

        /** The picture can be shown: first shown, or shown again on return from the background. */
        void onDisplayReady();
    }

    /**
     * Trial part of a paid item.
     */
    public static class Trial {
        /**
         * Length of the trial in seconds; checkTrial multiplies it by 1000 to compare with the
         * position in milliseconds.
         */
        long seconds;

        public long getSeconds() {
            return seconds;
        }
    }

    /**
     * Price of a paid episode and its free trial.
     */
    public static class PayInfo {
        /**
         * A null trial counts as a trial of 0, so an item that is paid and not bought stops at the
         * first progress tick.
         */
        Trial trial;
        public String price;

        public Trial getTrial() {
            return trial;
        }
    }

    /**
     * What the user has bought of the item, if anything.
     */
    public static class BuyInfo {
        /**
         * When true, checkTrial never stops the item.
         */
        public boolean bought;
        public String validTime;
    }

    /**
     * Price of a paid live program.
     */
    public static class LivePayInfo {
        public String price;
    }

    /**
     * The channel an item belongs to, as the play server names it.
     */
    public static class BoxChannel {
        public String title;
    }

    /**
     * Play server answer for the current item.
     */
    public static class BoxPlay {
        public BoxChannel channel;
    }

    /**
     * What is playing: only the fields of its kind are set.
     */
    public static class PlayItem {
        /**
         * url is set by playDownload or playUri, or later by PlayFlow.resolve; refreshPlay clears
         * it for items from the play server so that they are resolved again.
         */
        public ChannelInfo channelInfo;
        public Video video;
        public LiveVideo liveVideo;
        public DownloadInfo downloadInfo;
        public Uri uri;
        public PayInfo payInfo;
        public BuyInfo buyInfo;
        public LivePayInfo livePayInfo;
        public BoxPlay boxPlay;
        public String url;
        public String title;
        public String viewFrom;
        public String source;
    }

    /**
     * A local video file and the other videos of its folder, for the playlist.
     */
    public static class LocalPlayItem {
        /**
         * uris and titles are parallel lists: an index picks one video in both.
         */
        private final List<Uri> uris = new ArrayList<Uri>();
        private final List<String> titles = new ArrayList<String>();
        /**
         * Stays -1 when the id is not found in its folder or a query fails, and then hasNext
         * reports no next video.
         */
        private int currentIndex = -1;

        public LocalPlayItem(Context context, long id) {
            load(context, id);
        }

        /**
         * Runs two queries: the first finds the folder (bucket) of the given id, the second lists
         * every video of that folder by title. A failed query leaves the lists empty rather than
         * throwing.
         */
        private void load(Context context, long id) {
            String bucket = null;
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        new String[] { MediaStore.Video.Media.BUCKET_ID },
                        MediaStore.Video.Media._ID + "=?", new String[] { String.valueOf(id) }, null);
                if (cursor != null && cursor.moveToFirst()) {
                    bucket = cursor.getString(0);
                }
            } catch (Exception ignored) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (bucket == null) {
                return;
            }
            try {
                cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE },
                        MediaStore.Video.Media.BUCKET_ID + "=?", new String[] { bucket },
                        MediaStore.Video.Media.TITLE + " ASC");
                while (cursor != null && cursor.moveToNext()) {
                    long itemId = cursor.getLong(0);
                    if (itemId == id) {
                        // Taking the size before the add gives the index the row is about to take;
                        // for example, the third row sets 2.
                        currentIndex = uris.size();
                    }
                    uris.add(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(itemId)));
                    titles.add(cursor.getString(1));
                }
            } catch (Exception ignored) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        public int getCurrentIndex() {
            return currentIndex;
        }

        public void setCurrentIndex(int index) {
            // An index out of range is ignored, and the current index stays as it was.
            if (index >= 0 && index < uris.size()) {
                currentIndex = index;
            }
        }

        public int getCount() {
            return uris.size();
        }

        public Uri getUri(int index) {
            return index >= 0 && index < uris.size() ? uris.get(index) : null;
        }

        public String getTitle(int index) {
            return index >= 0 && index < titles.size() ? titles.get(index) : null;
        }
    }

    /**
     * The downloaded file being played.
     */
    public static class DownloadPlayItem {
        private final DownloadInfo downloadInfo;

        public DownloadPlayItem(Context context, DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        public DownloadInfo getDownloadInfo() {
            return downloadInfo;
        }
    }

    private final SurfaceView surfaceView;
    /**
     * The player library's shared instance, or null after releasePlayer. Player callbacks compare
     * against it, so events from a player that has since been replaced are dropped.
     */
    private BasePlayer mediaPlayer;
    /**
     * Both are reset to 0 with the player; while either is 0, onLayout makes the surface fill the
     * view.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Main-thread handler: progress ticks and the answers of background address lookups run here,
     * so state fields are changed only on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PlayFlow playFlow;

    private CommonAdWraper prerollAd;
    private View bufferView;
    private VideoPlayerFragment.Callback fragmentCallback;
    private IStateChangeListener stateListener;

    private PlayItem playItem;
    private LocalPlayItem localPlayItem;
    private DownloadPlayItem downloadPlayItem;

    /**
     * Changed only through setState, which tells the listeners once per real change.
     */
    private int state = STATE_IDLE;
    /**
     * True from onPlayerPrepared until stopPlayer; calls on mediaPlayer that need a prepared
     * player are made only while it is true.
     */
    private boolean prepared;
    private boolean playStarted;
    /**
     * Marks a pause made by pausePlayer, so resumePlayer resumes only what it paused itself and
     * leaves a user's pause alone.
     */
    private boolean pausedBySystem;
    private boolean audioMode;
    private boolean radioPlay;
    private boolean keepPlayer;
    private boolean playAd = true;
    private boolean trialEnded;
    /**
     * -1 means no pending seek; when set, it wins over savedPosition in onPlayerPrepared.
     */
    private int forceSeekTo = -1;
    /**
     * Position in milliseconds to continue from after stop(false) or refreshPlay; 0 means the
     * start.
     */
    private int savedPosition = 0;
    private int screenType = 0;
    /**
     * Wall clock time at which the live item was opened, the base of getLiveCurTime.
     */
    private long liveStartClock;
    /**
     * Every stopPlayer raises it, so an address lookup that started before a stop or a new item is
     * ignored when it returns.
     */
    private int requestSerial;

    /**
     * Reposts itself only while the state is PLAYING; setState also removes it when leaving
     * PLAYING, so at most one chain runs.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            reportProgress();
            if (state == STATE_PLAYING) {
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public ChannelVideoView(Context context) {
        this(context, null);
    }

    public ChannelVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The application context keeps PlayFlow from holding the activity.
        playFlow = new PlayFlow(context.getApplicationContext());
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Runs each time a surface is made, including on return from the background, so
                // the fragment can show the picture again.
                if (stateListener != null) {
                    stateListener.onDisplayReady();
                    // A trial that is over keeps its buy panel when the surface is made again.
                    if (trialEnded) {
                        stateListener.onTrialEnd();
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Sound goes on without the picture.
            }
        });
    }

    private BasePlayer createPlayer() {
        // VR video decodes as its renderer was given; all other video follows the user's decoding
        // setting.
        boolean soft = vrMode ? softDecode : PlayerSettings.isSoftwareDecode(getContext());
        // The instance is shared, so its listeners are set again on every call, replacing those
        // from earlier use.
        BasePlayer mp = soft ? SoftwarePlayer.getInstance(getContext()) : HardwarePlayer.getInstance(getContext());
        mp.setOnPreparedListener(new BasePlayer.OnPreparedListener() {
            @Override
            public void onPrepared(BasePlayer mp) {
                // A prepare from a player that is no longer current must not start playback.
                if (mp == mediaPlayer) {
                    onPlayerPrepared(mp);
                }
            }
        });
        mp.setOnCompletionListener(new BasePlayer.OnCompletionListener() {
            @Override
            public void onCompletion(BasePlayer mp) {
                if (mp == mediaPlayer) {
                    onPlayerCompleted();
                }
            }
        });
        return mp;
    }

    /**
     * Only the preroll ad is kept, for isAdShowing and skipAd.
     */
    public void init(Context activity, VideoPlayerController controller, CommonAdWraper prerollAd,
                     CommonAdWraper pauseAd, CommonAdWraper overlayAd, WebView webView) {
        this.prerollAd = prerollAd;
    }

    public void setFragmentCallback(VideoPlayerFragment.Callback callback) {
        this.fragmentCallback = callback;
    }

    public void setOnStateChangeListener(IStateChangeListener listener) {
        this.stateListener = listener;
    }

    public void setBufferView(View bufferView) {
        this.bufferView = bufferView;
    }

    /* ------------------------------------------------------------------ items */

    public void playChannel(ChannelInfo channelInfo, Video video, String viewFrom, String source) {
        PlayItem item = new PlayItem();
        item.channelInfo = channelInfo;
        // Without a video, a ChannelDetailInfo starts at its first episode; other channel types
        // leave the video null.
        item.video = video != null ? video : firstVideo(channelInfo);
        item.viewFrom = viewFrom;
        item.source = source;
        if (item.video != null) {
            item.title = item.video.getTitle();
        }
        // The channel title stands in when the episode has none or there is no episode.
        if (TextUtils.isEmpty(item.title) && channelInfo != null) {
            item.title = channelInfo.getTitle();
        }
        start(item);
    }

    public void playLive(LiveVideo liveVideo, String viewFrom, String source) {
        PlayItem item = new PlayItem();
        item.liveVideo = liveVideo;
        item.viewFrom = viewFrom;
        item.source = source;
        item.title = liveVideo == null ? null : liveVideo.getTitle();
        start(item);
    }

    public void playDownload(DownloadInfo downloadInfo, String viewFrom) {
        PlayItem item = new PlayItem();
        item.downloadInfo = downloadInfo;
        item.viewFrom = viewFrom;
        if (downloadInfo != null) {
            item.title = downloadInfo.mTitle;
            if (!TextUtils.isEmpty(downloadInfo.mFileName)) {
                // Downloads get a file url here, so play() opens them at once without asking the
                // play server.
                item.url = Uri.fromFile(new File(downloadInfo.mFileName)).toString();
            }
        }
        start(item);
    }

    public void playUri(Uri uri, String viewFrom) {
        PlayItem item = new PlayItem();
        item.uri = uri;
        item.viewFrom = viewFrom;
        if (uri != null) {
            item.url = uri.toString();
            item.title = uri.getLastPathSegment();
        }
        start(item);
    }

    /**
     * Plays another episode of the current channel.
     */
    public void playVideo(Video video) {
        if (video == null) {
            return;
        }
        // The new episode keeps the current item's channel, viewFrom and source; with no current
        // item they are all null.
        PlayItem current = playItem;
        playChannel(current == null ? null : current.channelInfo, video,
                current == null ? null : current.viewFrom, current == null ? null : current.source);
    }

    public boolean hasNext() {
        if (playItem == null) {
            return false;
        }
        // Example: with 5 videos, index 3 has a next video and index 4 does not; index -1 never
        // has one.
        if (localPlayItem != null && isLocalPlay()) {
            return localPlayItem.getCurrentIndex() >= 0
                    && localPlayItem.getCurrentIndex() < localPlayItem.getCount() - 1;
        }
        return nextVideo() != null;
    }

    public void playNext() {
        // In a local folder the next video comes from the playlist, and nothing happens past its
        // end; other items move to the next episode of the channel.
        if (localPlayItem != null && isLocalPlay()) {
            int next = localPlayItem.getCurrentIndex() + 1;
            if (next < localPlayItem.getCount()) {
                localPlayItem.setCurrentIndex(next);
                PlayItem item = new PlayItem();
                item.uri = localPlayItem.getUri(next);
                item.url = item.uri.toString();
                item.title = localPlayItem.getTitle(next);
                item.viewFrom = playItem == null ? null : playItem.viewFrom;
                start(item);
            }
            return;
        }
        Video next = nextVideo();
        if (next != null) {
            playVideo(next);
        }
    }

    private Video nextVideo() {
        if (playItem == null || playItem.video == null) {
            return null;
        }
        List<Video> videos = null;
        if (playItem.channelInfo instanceof ChannelDetailInfo) {
            videos = ((ChannelDetailInfo) playItem.channelInfo).getVideos();
        } else if (playItem.channelInfo instanceof ChannelListInfo) {
            videos = ((ChannelListInfo) playItem.channelInfo).getVideoList();
        }
        if (videos == null) {
            return null;
        }
        // The loop stops one short of the end, so i + 1 is always in range. The last episode, or
        // one not in the list, has no next; with repeated vids, the first match wins.
        for (int i = 0; i < videos.size() - 1; i++) {
            Video video = videos.get(i);
            if (video != null && video.getVid() == playItem.video.getVid()) {
                return videos.get(i + 1);
            }
        }
        return null;
    }

    private Video firstVideo(ChannelInfo channelInfo) {
        if (channelInfo instanceof ChannelDetailInfo) {
            List<Video> videos = ((ChannelDetailInfo) channelInfo).getVideos();
            if (videos != null && !videos.isEmpty()) {
                return videos.get(0);
            }
        }
        return null;
    }

    public void setLocalPlayItem(LocalPlayItem item) {
        this.localPlayItem = item;
    }

    public void setDownloadPlayItem(DownloadPlayItem item) {
        this.downloadPlayItem = item;
    }

    /**
     * The old player is stopped first, which also raises requestSerial. The listener then learns
     * of the new item before the fragment callback does, and only after both is the item started.
     */
    private void start(PlayItem item) {
        stopPlayer();
        playItem = item;
        trialEnded = false;
        homePressed = false;
        playStarted = false;
        if (stateListener != null) {
            stateListener.onPlayItemChanged(item);
        }
        if (fragmentCallback != null) {
            if (item.liveVideo != null) {
                fragmentCallback.onLiveChanged(item.liveVideo);
            } else {
                fragmentCallback.onVideoChanged(item.video);
            }
        }
        if (autoPlay) {
            play();
        }
    }

    /* ------------------------------------------------------------------ control */

    /**
     * Starts the current item, asking the play server for its address first when needed (with
     * no network it fails with {@link #ERROR_NO_NETWORK}).
     */
    public void play() {
        // Reads playItem once; the background step compares against this same object to see
        // whether the item changed meanwhile.
        final PlayItem item = playItem;
        if (item == null) {
            return;
        }
        // An item that is already prepared just resumes, without a new lookup.
        if (prepared) {
            resume();
            return;
        }
        setState(STATE_PREPARING);
        showBuffering(true);
        // Items that already have a url (downloads, uris, or items resolved earlier) skip both the
        // network check and the lookup.
        if (!TextUtils.isEmpty(item.url)) {
            open(item);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showBuffering(false);
            fail(ERROR_NO_NETWORK);
            return;
        }
        // The serial taken now must still match when the answer arrives; any stop or new item
        // raises requestSerial in between.
        final int serial = ++requestSerial;
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                // Resolving runs on a worker thread and may fill item.url; the result is handled
                // on the main thread.
                final boolean found = playFlow.resolve(item);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the answer when a stop or refresh came between, or the item was
                        // replaced.
                        if (serial != requestSerial || item != playItem) {
                            return;
                        }
                        if (found && !TextUtils.isEmpty(item.url)) {
                            open(item);
                        } else {
                            showBuffering(false);
                            fail(ERROR_NO_URL);
                        }
                    }
                });
            }
        });
    }

    private void open(PlayItem item) {
        if (item.liveVideo != null) {
            // Recorded at open, before the player is prepared, so getLiveCurTime counts the live
            // position from this moment.
            liveStartClock = System.currentTimeMillis();
        }
        // Any previous player is reset before the shared instance is set up again.
        releasePlayer();
        mediaPlayer = createPlayer();
        try {
            mediaPlayer.setDataSource(item.url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            showBuffering(false);
            fail(ERROR_PLAYER);
        }
    }

    private void onPlayerPrepared(BasePlayer mp) {
        prepared = true;
        showBuffering(false);
        // Example: with forceSeekTo at -1 and savedPosition at 90000, playback starts at 90 s.
        // Live items never seek, because canSeek is false for them.
        int seek = forceSeekTo >= 0 ? forceSeekTo : savedPosition;
        if (seek > 0 && canSeek()) {
            mp.seekTo(seek);
        }
        mp.start();
        // Both are cleared after use, so the next prepare of the same item starts from where later
        // stops saved, not from here again.
        forceSeekTo = -1;
        savedPosition = 0;
        // onPlayStart runs once per item: start() clears playStarted, but refreshPlay and resume
        // do not.
        if (!playStarted) {
            playStarted = true;
            if (fragmentCallback != null) {
                fragmentCallback.onPlayStart();
            }
        }
        setState(STATE_PLAYING);
    }

    /**
     * ChannelStateListener handles COMPLETED by playing on or showing recommendations; the
     * fragment callback is told afterwards.
     */
    private void onPlayerCompleted() {
        setState(STATE_COMPLETED);
        if (fragmentCallback != null) {
            fragmentCallback.onPlayFinished();
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    /**
     * Jumps to a position in milliseconds; live items cannot be moved.
     */
    public void seekTo(int position) {
        if (prepared && canSeek()) {
            // Negative positions are clamped to 0.
            mediaPlayer.seekTo(Math.max(0, position));
        } else if (!prepared) {
            // Before prepare, the position waits for onPlayerPrepared; 0 or a negative position
            // clears any pending seek.
            forceSeekTo = position > 0 ? position : -1;
        }
    }

    public void resume() {
        // After the trial ends, the item cannot resume until refreshPlay or a new item clears
        // trialEnded.
        if (prepared && !mediaPlayer.isPlaying() && !trialEnded) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
        }
    }

    /**
     * Pause of the hosting activity; a final pause stops the player.
     */
    public void pausePlayer(boolean finalPause) {
        // With keepPlayer set, a final pause only pauses, like a non-final one, and the player
        // stays prepared.
        if (finalPause && !keepPlayer) {
            stop(false);
            return;
        }
        if (isPlaying()) {
            pausedBySystem = true;
            pause();
        }
    }

    public void resumePlayer() {
        if (pausedBySystem) {
            pausedBySystem = false;
            resume();
        } else if (!prepared && playItem != null && savedPosition > 0 && autoPlay) {
            play();
        }
    }

    /**
     * Stops playback; unless reset is asked, the position is kept to continue from later.
     */
    public void stop(boolean reset) {
        // Live items keep no position; a reset zeroes it. A non-reset stop of a live or unprepared
        // item leaves savedPosition as it was.
        if (!reset && prepared && !isLive()) {
            savedPosition = (int) mediaPlayer.getCurrentPosition();
        } else if (reset) {
            savedPosition = 0;
        }
        stopPlayer();
        showBuffering(false);
        setState(STATE_IDLE);
    }

    private void stopPlayer() {
        // Raising the serial makes any address lookup still in flight be ignored.
        requestSerial++;
        handler.removeCallbacks(progressTask);
        releasePlayer();
        prepared = false;
        pausedBySystem = false;
    }

    /**
     * Asks the play server again for the current item, for example after a login or a purchase
     * changed what the user may watch; playback continues from the current position.
     */
    public void refreshPlay(int reason) {
        PlayItem item = playItem;
        if (item == null) {
            return;
        }
        // The position is saved before the stop, so the new answer continues from it in
        // onPlayerPrepared.
        if (prepared && !isLive()) {
            savedPosition = (int) mediaPlayer.getCurrentPosition();
        }
        // Only items from the play server lose their url, so play() asks PlayFlow again; downloads
        // and uris keep their address.
        if (item.downloadInfo == null && item.uri == null) {
            item.url = null;
        }
        // A refresh, for example after a purchase, lets the item play past the old trial stop.
        trialEnded = false;
        stopPlayer();
        play();
    }

    public void release() {
        // stop(true) runs while the listeners are still set, so they get the IDLE state before
        // being dropped.
        stop(true);
        // Removes every pending post, including lookup answers and progress ticks.
        handler.removeCallbacksAndMessages(null);
        playItem = null;
        stateListener = null;
        fragmentCallback = null;
    }

    public void skipAd() {
        if (prerollAd != null && prerollAd.isShowing()) {
            prerollAd.close(AdEvent.OTHER_USER_CLOSE.getValue());
        }
    }

    private void releasePlayer() {
        // The field is cleared before reset, so any callback from the old player fails the
        // current-player check in createPlayer.
        BasePlayer mp = mediaPlayer;
        mediaPlayer = null;
        videoWidth = 0;
        videoHeight = 0;
        if (mp != null) {
            mp.reset();
        }
    }

    /* ------------------------------------------------------------------ state */

    private void setState(int newState) {
        // Repeated calls with the same state send no events and leave progressTask as it is.
        if (state == newState) {
            return;
        }
        state = newState;
        if (newState == STATE_PLAYING) {
            // Removing before posting keeps a single chain of progress ticks.
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
        } else {
            handler.removeCallbacks(progressTask);
        }
        if (stateListener != null) {
            stateListener.onStateChanged(newState);
        }
        if (fragmentCallback != null) {
            fragmentCallback.onStatusChanged(newState);
        }
    }

    /**
     * The player is stopped before ERROR is sent, and the listener learns the code only after it
     * has the new state.
     */
    private void fail(int code) {
        stopPlayer();
        setState(STATE_ERROR);
        if (stateListener != null) {
            stateListener.onError(code);
        }
    }

    private void reportProgress() {
        // Returns without reporting until the player is prepared, so the getters below are called
        // only on a prepared player.
        if (!prepared) {
            return;
        }
        int position = (int) mediaPlayer.getCurrentPosition();
        int duration = (int) mediaPlayer.getDuration();
        if (stateListener != null) {
            stateListener.onPositionChanged(position, duration);
        }
        if (fragmentCallback != null) {
            fragmentCallback.onPositionChanged(position);
        }
        // The trial is checked on every tick, so playback stops up to PROGRESS_INTERVAL after the
        // limit is reached.
        checkTrial(position);
    }

    /**
     * Paid items, on demand or live, that the user has not bought stop when the trial is over;
     * without a trial at once.
     */
    private void checkTrial(int position) {
        PlayItem item = playItem;
        // Skips items that are free, already bought or already stopped; a live item with
        // livePayInfo always has a trial of 0.
        if (trialEnded || item == null || (item.payInfo == null && item.livePayInfo == null)
                || (item.buyInfo != null && item.buyInfo.bought)) {
            return;
        }
        Trial trial = item.payInfo == null ? null : item.payInfo.getTrial();
        // Example: a trial of 360 seconds gives 360000 ms, so playback stops at the first tick at
        // or after 6 minutes.
        long trialMs = trial == null ? 0 : trial.getSeconds() * 1000L;
        if (position >= trialMs) {
            trialEnded = true;
            // The player is paused and the state set directly; resume() then refuses while
            // trialEnded holds.
            mediaPlayer.pause();
            setState(STATE_PAUSED);
            if (stateListener != null) {
                stateListener.onTrialEnd();
            }
        }
    }

    private void showBuffering(boolean buffering) {
        if (bufferView != null) {
            bufferView.setVisibility(buffering ? View.VISIBLE : View.GONE);
        }
        if (stateListener != null) {
            stateListener.onBufferingChanged(buffering);
        }
    }

    /* ------------------------------------------------------------------ settings */

    public void setAudioMode(boolean audioMode) {
        this.audioMode = audioMode;
    }

    public void setRaidoPlay(boolean radioPlay) {
        this.radioPlay = radioPlay;
    }

    public void setKeepPlayer(boolean keepPlayer) {
        this.keepPlayer = keepPlayer;
    }

    public void setIsPlayAd(boolean playAd) {
        this.playAd = playAd;
    }

    /**
     * Position in milliseconds the next item starts at; 0 or less starts from the beginning.
     */
    public void setForceSeekTo(int position) {
        // Same rule as seekTo before prepare: a position of 0 or less clears the pending seek.
        this.forceSeekTo = position > 0 ? position : -1;
    }

    /**
     * Time the fragment was last resumed, for play statistics the platform player does not keep.
     */
    public void setStartTime(long startTime) {
    }

    /**
     * Time the detail page took to load, for play statistics the platform player does not keep.
     */
    public void setDtailCost(long cost) {
    }

    /**
     * Takes the item a play source describes as the current one without starting it; play()
     * starts it.
     */
    public void setPlayMode(PlaySource source) {
        if (source == null) {
            return;
        }
        // The caller's autoPlay value is restored afterwards, so only this call is kept from
        // starting.
        boolean auto = autoPlay;
        autoPlay = false;
        if (source.isLive()) {
            playLive(toLiveVideo(source.liveInfo), source.playFrom, source.sourceType);
        } else if (source.isDownload()) {
            playDownload(source.downloadInfo, source.playFrom);
        } else if (source.channelInfo == null && source.video == null && source.fileUri != null) {
            playUri(Uri.parse(source.fileUri), source.playFrom);
        } else {
            playChannel(source.channelInfo, source.video, source.playFrom, source.sourceType);
        }
        autoPlay = auto;
    }

    private static LiveVideo toLiveVideo(LiveProgram program) {
        // A LiveProgram that is not a LiveVideo is copied field by field into a new LiveVideo.
        if (program instanceof LiveVideo) {
            return (LiveVideo) program;
        }
        LiveVideo live = new LiveVideo();
        live.setVid(program.getVid());
        live.setTitle(program.getTitle());
        live.setName(program.getName());
        live.setImageUrl(program.getImageUrl());
        live.setSlotUrl(program.getSlotUrl());
        live.startTime = program.startTime;
        live.endTime = program.endTime;
        live.beginTime = program.beginTime;
        live.liveTime = program.liveTime;
        live.status = program.status;
        live.programs = program.programs;
        return live;
    }

    /**
     * Recommendation statistics parameters; recommendations are loaded by {@link PlayFlow}
     * without them.
     */
    public void setRecommendParams(String link, String zt) {
    }

    /**
     * 0 and 3 keep the video's proportions inside the view, any other type fills the view.
     */
    public void setScreenType(int screenType) {
        // requestLayout makes onLayout place the surface again for the new type.
        this.screenType = screenType;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        // The surface fills the view when the video size is unknown, the view is empty, or the
        // screen type is one that fills.
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0
                || (screenType != 0 && screenType != 3)) {
            surfaceView.layout(0, 0, width, height);
            return;
        }
        // Example: a 1920x1080 view and a 640x480 video give h 1440, which is too tall, so h
        // becomes 1080 and w 1440, placed at x 240 and y 0.
        int w = width;
        int h = width * videoHeight / videoWidth;
        if (h > height) {
            h = height;
            w = height * videoWidth / videoHeight;
        }
        int x = (width - w) / 2;
        int y = (height - h) / 2;
        surfaceView.layout(x, y, x + w, y + h);
    }

    /* ------------------------------------------------------------------ queries */

    public PlayItem getPlayItem() {
        return playItem;
    }

    public LocalPlayItem getLocalPlayItem() {
        return localPlayItem;
    }

    public DownloadPlayItem getDownloadPlayItem() {
        return downloadPlayItem;
    }

    public BoxPlay getBoxPlay() {
        return playItem == null ? null : playItem.boxPlay;
    }

    public String getTitle() {
        // Never null: returns an empty string when there is no item or no title.
        return playItem == null || playItem.title == null ? "" : playItem.title;
    }

    public Video getVideo() {
        if (playItem == null) {
            return null;
        }
        // A live item answers with its LiveVideo, which is itself a Video.
        return playItem.liveVideo != null ? playItem.liveVideo : playItem.video;
    }

    public LiveVideo getLiveVideo() {
        return playItem == null ? null : playItem.liveVideo;
    }

    public ChannelInfo getChannelInfo() {
        return playItem == null ? null : playItem.channelInfo;
    }

    public int getCurrentPosition() {
        // Until the player is prepared, this reports the position that playback will continue
        // from.
        return prepared ? (int) mediaPlayer.getCurrentPosition() : savedPosition;
    }

    public int getDuration() {
        return prepared ? (int) mediaPlayer.getDuration() : 0;
    }

    /**
     * Wall clock time of the live picture, in milliseconds.
     */
    public long getLiveCurTime() {
        if (prepared && liveStartClock > 0) {
            // Example: opened at clock T with the player at 30000 ms gives T plus 30 s; without a
            // prepared live player, the current time is returned.
            return liveStartClock + mediaPlayer.getCurrentPosition();
        }
        return System.currentTimeMillis();
    }

    public boolean isLive() {
        return playItem != null && playItem.liveVideo != null;
    }

    public boolean isLocalPlay() {
        return playItem != null && playItem.uri != null;
    }

    public boolean isDownloadPlay() {
        return playItem != null && playItem.downloadInfo != null;
    }

    /**
     * True while no preroll ad holds the player: the full screen then shows the chat beside the
     * picture, and the Home key has no ad to go to.
     */
    public boolean isIdle() {
        return !isAdShowing();
    }

    public boolean isPlayStarted() {
        // True only after the first prepare of the item and while it is playing or paused, not
        // while preparing, completed or stopped.
        return playStarted && (state == STATE_PLAYING || state == STATE_PAUSED);
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * True while a picture is playing, not in audio-only or radio mode.
     */
    public boolean isPlayingVideo() {
        return isPlaying() && !audioMode && !radioPlay;
    }

    public boolean isAdShowing() {
        return playAd && prerollAd != null && prerollAd.isShowing();
    }

    public boolean canSeek() {
        // Before prepare, any item that is not live counts as seekable. Once prepared, a duration
        // of 0 or less blocks seeking.
        return !isLive() && (!prepared || mediaPlayer.getDuration() > 0);
    }

    public boolean isM3u8() {
        String url = playItem == null ? null : playItem.url;
        // Matches the text anywhere in the url, including its query.
        return url != null && url.toLowerCase().contains(".m3u8");
    }

    public boolean isMp4() {
        String url = playItem == null ? null : playItem.url;
        return url != null && url.toLowerCase().contains(".mp4");
    }

    public int getState() {
        return state;
    }
}
