// Stand-in for the Zego AudioRoom SDK (com.zego.zegoaudioroom), whose ZegoAudioRoom the project holds: the engine's stop notice.
package com.zego.zegoaudioroom;

public interface ZegoAudioAVEngineDelegate {
    void onAVEngineStop();
}
