// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom), an audio engine that needs Zego's service and a device: audio pre-processing of raw buffers.
package com.zego.zegoliveroom.callback;

import java.nio.ByteBuffer;

public interface IZegoAudioPrepCallback {
    void onAudioPrep(ByteBuffer inByteBuffer, int inDataLen, int sampleRate, int numChannel, ByteBuffer outByteBuffer);
}
