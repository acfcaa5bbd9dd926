// Stand-in for the Zego AudioRoom SDK (com.zego.zegoaudioroom), whose ZegoAudioRoom the project holds: live events.
package com.zego.zegoaudioroom;

import java.util.HashMap;

public interface ZegoAudioLiveEventDelegate {
    void onAudioLiveEvent(ZegoAudioLiveEvent event, HashMap<String, String> info);
}
