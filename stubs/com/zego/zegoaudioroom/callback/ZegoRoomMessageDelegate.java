// Stand-in for the Zego AudioRoom SDK (com.zego.zegoaudioroom), whose ZegoAudioRoom the project holds: the result of sending a room message.
package com.zego.zegoaudioroom.callback;

import com.zego.zegoliveroom.callback.im.IZegoRoomMessageCallback;

public interface ZegoRoomMessageDelegate extends IZegoRoomMessageCallback {
}
