// Stand-in for the Zego AudioRoom SDK (com.zego.zegoaudioroom), whose ZegoAudioRoom the project holds: audio pre-processing of raw buffers.
package com.zego.zegoaudioroom;

import java.nio.ByteBuffer;

public interface ZegoAudioPrepareDelegate {
    void onAudioPrepared(ByteBuffer inData, int sampleCount, int bitDepth, int sampleRate, ByteBuffer outData);
}
