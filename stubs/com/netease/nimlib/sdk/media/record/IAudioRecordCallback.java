// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk): what an AudioRecorder reports.
package com.netease.nimlib.sdk.media.record;

import java.io.File;

public interface IAudioRecordCallback {

    void onRecordReady();

    void onRecordStart(File audioFile, RecordType recordType);

    /** audioLength: the recording's length in ms. */
    void onRecordSuccess(File audioFile, long audioLength, RecordType recordType);

    void onRecordFail();

    void onRecordCancel();

    /** The recording reached maxTime seconds; it is completed right after. */
    void onRecordReachedMaxTime(int maxTime);
}
