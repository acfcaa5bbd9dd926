// Stand-in for the Zego AudioRoom SDK (com.zego.zegoaudioroom), whose ZegoAudioRoom the project holds: audio data the publisher delegate hands in to be mixed.
package com.zego.zegoaudioroom;

public class ZegoAuxData {
    public byte[] dataBuf;
    public int sampleRate;
    public int channelCount;
}
