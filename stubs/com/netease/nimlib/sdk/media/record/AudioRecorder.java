// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk): an audio recorder's settings (the format, the longest
// recording in seconds and the callback that hears about the recording).
package com.netease.nimlib.sdk.media.record;

import android.content.Context;

public class AudioRecorder {

    private final Context context;
    private final RecordType recordType;
    private final int maxDuration;
    private final IAudioRecordCallback callback;

    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        this.context = context;
        this.recordType = recordType;
        this.maxDuration = maxDuration;
        this.callback = callback;
    }
}
