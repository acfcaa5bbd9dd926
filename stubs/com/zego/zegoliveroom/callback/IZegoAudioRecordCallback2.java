// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom), an audio engine that needs Zego's service and a device: recorded audio data.
package com.zego.zegoliveroom.callback;

public interface IZegoAudioRecordCallback2 {
    void onAudioRecordCallback(byte[] data, int dataLen, int sampleRate, int numChannel, int bitDepth);
}
