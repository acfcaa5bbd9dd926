// Stand-in for the Zego AudioRoom SDK (com.zego.zegoaudioroom), whose ZegoAudioRoom the project holds: the live events, by the engine's event code.
package com.zego.zegoaudioroom;

public enum ZegoAudioLiveEvent {
    Audio_Play_BeginRetry(1),
    Audio_Play_RetrySuccess(2),
    Audio_Publish_BeginRetry(3),
    Audio_Publish_RetrySuccess(4),
    Audio_Play_TempDisconnected(5),
    Audio_Publish_TempDisconnected(6),
    Audio_Play_VideoBreak(7),
    Unknown(0);

    private final int code;

    ZegoAudioLiveEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static ZegoAudioLiveEvent parse(int code) {
        for (ZegoAudioLiveEvent event : values()) {
            if (event.code == code) {
                return event;
            }
        }
        return Unknown;
    }
}
