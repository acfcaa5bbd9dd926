/*
 * Keeps at most one MediaPlayer at a time and turns its callbacks into listener events. play()
 * discards any current player, builds a new one and prepares it asynchronously. Each callback
 * first checks that its player is still the one in mediaPlayer, so events from a player that has
 * been replaced or released are dropped. releasePlayer is the one teardown path for play,
 * stopPlay, release, completion and errors. It also cancels the main-thread progress task, which
 * reposts itself only while playing is true.
 */
package com.pelridor.xchat_core.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.media.player.OnPlayListener;

/**
 * Plays one audio file or URL at a time with a MediaPlayer and reports its progress to an
 * {@link OnPlayListener}: onPrepared when playback starts, onPlaying with the position every
 * {@value #PROGRESS_INTERVAL} ms, then onCompletion, onInterrupt (stopped) or onError.
 */
public class AudioPlayManager {

    private static final long PROGRESS_INTERVAL = 500;

    private final Context context;
    private final OnPlayListener listener;
    /**
     * Bound to the main looper, so progressTask and its onPlaying calls run on the UI thread
     * whichever thread started playback.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private MediaPlayer mediaPlayer;
    /**
     * True only between onPrepared and the next releasePlayer; a player that is still preparing
     * does not count as playing.
     */
    private boolean playing;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && playing) {
                if (listener != null) {
                    listener.onPlaying(mediaPlayer.getCurrentPosition());
                }
                // The task reposts itself only while the player exists and is playing.
                // releasePlayer both clears playing and removes pending posts, so the loop ends
                // even if a run is already queued.
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    /**
     * @param dataSource a file path or URL to play, or null to set one later
     */
    public AudioPlayManager(Context context, String dataSource, OnPlayListener listener) {
        this.context = context == null ? null : context.getApplicationContext();
        this.dataSource = dataSource;
        this.listener = listener;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Plays the data source from the start, stopping whatever this manager was playing.
     */
    public void play() {
        // The previous player is released first without an onInterrupt, so a new play silently
        // replaces the old one and its late callbacks fail the identity check.
        releasePlayer();
        if (dataSource == null || dataSource.isEmpty()) {
            if (listener != null) {
                listener.onError("no audio to play");
            }
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Identity check: if stopPlay or another play() ran between prepareAsync and this
                // callback, mediaPlayer was swapped or nulled and this player is already released.
                if (mediaPlayer != player) {
                    return;
                }
                mp.start();
                playing = true;
                if (listener != null) {
                    listener.onPrepared();
                }
                handler.post(progressTask);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mediaPlayer != player) {
                    return;
                }
                releasePlayer();
                if (listener != null) {
                    listener.onCompletion();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mediaPlayer == player) {
                    releasePlayer();
                    if (listener != null) {
                        listener.onError("play error " + what + "/" + extra);
                    }
                }
                // Returning true marks the error as handled, so MediaPlayer does not follow it
                // with onCompletion.
                return true;
            }
        });
        try {
            player.setDataSource(dataSource);
            player.prepareAsync();
        } catch (Exception e) {
            // setDataSource can throw, for instance an IOException. The half-built player is
            // released, and the message reaches the listener as "null" when the exception has
            // none.
            releasePlayer();
            if (listener != null) {
                listener.onError(String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * Stops playback; the listener hears onInterrupt when something was playing.
     */
    public void stopPlay() {
        // Read before releasePlayer nulls the field; a player that is still preparing counts as
        // active too.
        boolean wasActive = mediaPlayer != null;
        releasePlayer();
        if (wasActive && listener != null) {
            listener.onInterrupt();
        }
    }

    public void release() {
        releasePlayer();
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressTask);
        playing = false;
        MediaPlayer player = mediaPlayer;
        // The field is cleared before stop and release, so any callback fired during teardown
        // fails its identity check.
        mediaPlayer = null;
        if (player != null) {
            try {
                // stop throws IllegalStateException when the player never got past preparing;
                // release still runs afterwards.
                player.stop();
            } catch (IllegalStateException ignored) {
                // Not started yet: nothing to stop.
            }
            player.release();
        }
    }
}
