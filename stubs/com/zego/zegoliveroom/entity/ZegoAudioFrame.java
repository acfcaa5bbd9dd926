// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom), an audio engine that needs Zego's service and a device: a frame of audio handed to pre-processing.
package com.zego.zegoliveroom.entity;

import java.nio.ByteBuffer;

public class ZegoAudioFrame {
    public ByteBuffer buffer;
    public int samples;
    public int sampleRate;
    public int channels;
}
