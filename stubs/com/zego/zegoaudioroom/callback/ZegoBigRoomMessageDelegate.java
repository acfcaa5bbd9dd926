// Stand-in for the Zego AudioRoom SDK (com.zego.zegoaudioroom), whose ZegoAudioRoom the project holds: the result of sending a big-room message.
package com.zego.zegoaudioroom.callback;

import com.zego.zegoliveroom.callback.im.IZegoBigRoomMessageCallback;

public interface ZegoBigRoomMessageDelegate extends IZegoBigRoomMessageCallback {
}
