// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom), an audio engine that needs Zego's service and a device: a conversation's name and members.
package com.zego.zegoliveroom.callback.im;

import com.zego.zegoliveroom.entity.ZegoUser;

public interface IZegoGetConversationInfoCallback {
    void onGetConversationInfo(int errorCode, String roomID, String conversationID, String conversationName, ZegoUser[] users);
}
