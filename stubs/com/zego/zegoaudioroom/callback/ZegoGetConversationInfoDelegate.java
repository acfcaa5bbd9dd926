// Stand-in for the Zego AudioRoom SDK (com.zego.zegoaudioroom), whose ZegoAudioRoom the project holds: a conversation's name and members.
package com.zego.zegoaudioroom.callback;

import com.zego.zegoliveroom.callback.im.IZegoGetConversationInfoCallback;

public interface ZegoGetConversationInfoDelegate extends IZegoGetConversationInfoCallback {
}
