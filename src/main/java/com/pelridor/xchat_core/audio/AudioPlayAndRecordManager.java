package com.pelridor.xchat_core.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.netease.nimlib.sdk.media.player.OnPlayListener;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;

import java.io.File;

/**
 * Records voice clips (AAC, at most {@value #MAX_RECORD_SECONDS} s) with a MediaRecorder into the
 * app's cache and plays audio back. Recording events go to the IAudioRecordCallback given to
 * {@link #getAudioRecorder}: onRecordReady and onRecordStart when it starts, then
 * onRecordSuccess (file, length in ms), onRecordCancel, onRecordFail, or onRecordReachedMaxTime
 * when the limit stops it.
 */
public class AudioPlayAndRecordManager {

    private static final int MAX_RECORD_SECONDS = 60;

    private static volatile AudioPlayAndRecordManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private IAudioRecordCallback recordCallback;
    private MediaRecorder mediaRecorder;
    private File recordFile;
    private long recordStartTime;
    private AudioPlayManager player;

    private AudioPlayAndRecordManager() {
    }

    public static AudioPlayAndRecordManager getInstance() {
        if (instance == null) {
            synchronized (AudioPlayAndRecordManager.class) {
                if (instance == null) {
                    instance = new AudioPlayAndRecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sets up recording for the given callback; the returned recorder describes the recording
     * (AAC, the time limit and the callback).
     */
    public AudioRecorder getAudioRecorder(Context context, IAudioRecordCallback callback) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.recordCallback = callback;
        return new AudioRecorder(this.context, RecordType.AAC, MAX_RECORD_SECONDS, callback);
    }

    public void startRecord() {
        if (context == null || mediaRecorder != null) {
            return;
        }
        File dir = new File(context.getCacheDir(), "audio");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            notifyRecordFail();
            return;
        }
        recordFile = new File(dir, "record_" + System.currentTimeMillis() + ".aac");
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordFile.getPath());
            recorder.setMaxDuration(MAX_RECORD_SECONDS * 1000);
            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (recordCallback != null) {
                                    recordCallback.onRecordReachedMaxTime(MAX_RECORD_SECONDS);
                                }
                            }
                        });
                    }
                }
            });
            recorder.prepare();
            if (recordCallback != null) {
                recordCallback.onRecordReady();
            }
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            deleteRecordFile();
            notifyRecordFail();
            return;
        }
        mediaRecorder = recorder;
        recordStartTime = SystemClock.elapsedRealtime();
        if (recordCallback != null) {
            recordCallback.onRecordStart(recordFile, RecordType.AAC);
        }
    }

    /**
     * Ends the recording: with cancel the file is dropped (onRecordCancel), otherwise it is kept
     * and reported with its length (onRecordSuccess). Does nothing when not recording.
     */
    public void stopRecord(boolean cancel) {
        MediaRecorder recorder = mediaRecorder;
        if (recorder == null) {
            return;
        }
        mediaRecorder = null;
        long duration = SystemClock.elapsedRealtime() - recordStartTime;
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped too soon after start: nothing usable was written.
            stopped = false;
        }
        recorder.release();
        if (cancel) {
            deleteRecordFile();
            if (recordCallback != null) {
                recordCallback.onRecordCancel();
            }
        } else if (!stopped) {
            deleteRecordFile();
            notifyRecordFail();
        } else if (recordCallback != null) {
            recordCallback.onRecordSuccess(recordFile, Math.min(duration, MAX_RECORD_SECONDS * 1000L), RecordType.AAC);
        }
    }

    public boolean isRecording() {
        return mediaRecorder != null;
    }

    /** Plays a recording or any audio path or URL, stopping what was playing. */
    public void startPlay(String path, OnPlayListener listener) {
        stopPlay();
        player = new AudioPlayManager(context, path, listener);
        player.play();
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void stopPlay() {
        if (player != null) {
            player.stopPlay();
            player = null;
        }
    }

    /**
     * Drops the recorder and player; an unfinished recording is cancelled.
     */
    public void release() {
        stopRecord(true);
        stopPlay();
        recordCallback = null;
    }

    private void notifyRecordFail() {
        if (recordCallback != null) {
            recordCallback.onRecordFail();
        }
    }

    private void deleteRecordFile() {
        if (recordFile != null && recordFile.exists()) {
            recordFile.delete();
        }
    }
}
