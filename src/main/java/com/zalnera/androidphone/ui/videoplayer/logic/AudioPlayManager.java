/*
 * Process-wide holder of the player's audio focus, shared by player fragments. One fragment is
 * tracked at a time: register takes focus for it, and updateState records its title and playing
 * flag and takes focus lazily once it plays. abandon and unregister give the focus back, and
 * release drops everything. updateState, unregister, abandon and release do nothing when they name
 * a fragment other than the tracked one, so a stale fragment cannot take over or release another's
 * focus.
 */
package com.zalnera.androidphone.ui.videoplayer.logic;

import android.content.Context;
import android.media.AudioManager;

import com.zalnera.androidphone.layout.VideoPlayerFragment;

/**
 * Audio focus of the player in audio-only mode. The registered fragment holds the focus; when
 * another app takes it for good or for a while, the fragment's playback is paused.
 */
public class AudioPlayManager {

    /**
     * Created lazily by getInstance; every instance method is synchronized on it.
     */
    private static AudioPlayManager instance;

    private VideoPlayerFragment fragment;
    /**
     * Non-null exactly while focus is held, because abandonFocus clears it; it doubles as the flag
     * isActive reads.
     */
    private AudioManager audioManager;
    private String title;
    private boolean playing;

    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            VideoPlayerFragment current = fragment;
            if (current == null) {
                return;
            }
            // Only permanent and transient losses are handled; a duckable loss or a regain is
            // ignored.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS
                    || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // The fragment's resumeIfPlaying is the one that pauses.
                current.resumeIfPlaying();
            }
        }
    };

    public static synchronized AudioPlayManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayManager();
        }
        return instance;
    }

    /** Forgets a fragment left over from a closed player screen. */
    public synchronized void init() {
        // A fragment that is detached or being removed belongs to a closed screen, so its focus is
        // returned before the fragment is forgotten.
        if (fragment != null && (fragment.isDetached() || fragment.isRemoving())) {
            abandonFocus();
            fragment = null;
        }
    }

    /** Whether the player holds the audio focus. */
    public synchronized boolean isActive() {
        return audioManager != null;
    }

    /** The fragment is going away: its state is dropped and the focus given back. */
    public synchronized void release(VideoPlayerFragment fragment) {
        if (this.fragment == fragment) {
            abandonFocus();
            this.fragment = null;
            title = null;
            playing = false;
        }
    }

    /** The fragment that plays audio now, or null when none does. */
    public synchronized void setFragment(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    /** Takes the audio focus for fragment. */
    public synchronized void register(Context context, VideoPlayerFragment fragment) {
        if (context == null) {
            return;
        }
        this.fragment = fragment;
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /** Gives the focus back when fragment holds it. */
    public synchronized void unregister(Context context, VideoPlayerFragment fragment) {
        // With no tracked fragment the focus is still given back, so a leftover request is not
        // held.
        if (this.fragment == null || this.fragment == fragment) {
            abandonFocus();
            this.fragment = null;
        }
    }

    /** Gives the focus up for fragment, e.g. when it stops; the fragment stays registered. */
    public synchronized void abandon(VideoPlayerFragment fragment) {
        // Unlike unregister, this keeps the tracked fragment, so a later updateState with playing
        // true can take focus again.
        if (this.fragment == null || this.fragment == fragment) {
            abandonFocus();
        }
    }

    /** Records what fragment plays and whether it plays. */
    public synchronized void updateState(VideoPlayerFragment fragment, Context context, String title, boolean playing) {
        // Updates from a fragment that is not the tracked one are dropped; when none is tracked,
        // any fragment may record.
        if (this.fragment != null && this.fragment != fragment) {
            return;
        }
        this.title = title;
        this.playing = playing;
        // Focus is requested only on the first playing update made without focus; a pause keeps
        // the focus.
        if (playing && audioManager == null) {
            register(context, fragment);
        }
    }

    private void abandonFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
            audioManager = null;
        }
    }
}
