// Stand-in for the Zego AudioRoom SDK (com.zego.zegoaudioroom), whose ZegoAudioRoom the project holds: the result of sending a custom command.
package com.zego.zegoaudioroom.callback;

import com.zego.zegoliveroom.callback.IZegoCustomCommandCallback;

public interface ZegoCustomCommandDelegate extends IZegoCustomCommandCallback {
}
