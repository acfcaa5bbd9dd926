// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom), an audio engine that needs Zego's service and a device: audio pre-processing of frames.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoAudioFrame;

public interface IZegoAudioPrepCallback2 {
    ZegoAudioFrame onAudioPrep(ZegoAudioFrame zegoAudioFrame);
}
