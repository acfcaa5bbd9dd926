// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom), an audio engine that needs Zego's service and a device: the result of creating a conversation.
package com.zego.zegoliveroom.callback.im;

public interface IZegoCreateConversationCallback {
    void onCreateConversation(int errorCode, String roomID, String conversationID);
}
