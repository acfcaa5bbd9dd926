// Stand-in for the Zego AudioRoom SDK (com.zego.zegoaudioroom), whose ZegoAudioRoom the project holds: the result of sending a conversation message.
package com.zego.zegoaudioroom.callback;

import com.zego.zegoliveroom.callback.im.IZegoConversationMessageCallback;

public interface ZegoConversationMessageDelegate extends IZegoConversationMessageCallback {
}
