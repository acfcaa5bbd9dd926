// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom), an audio engine that needs Zego's service and a device: the engine's stop notice.
package com.zego.zegoliveroom.callback;

public interface IZegoAVEngineCallback {
    void onAVEngineStop();
}
