// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom), an audio engine that needs Zego's service and a device: the result of sending a conversation message.
package com.zego.zegoliveroom.callback.im;

public interface IZegoConversationMessageCallback {
    void onSendConversationMessage(int errorCode, String roomID, String conversationID, long messageID);
}
