// Stand-in for the Zego AudioRoom SDK (com.zego.zegoaudioroom), whose ZegoAudioRoom the project holds: the result of creating a conversation.
package com.zego.zegoaudioroom.callback;

import com.zego.zegoliveroom.callback.im.IZegoCreateConversationCallback;

public interface ZegoCreateConversationDelegate extends IZegoCreateConversationCallback {
}
