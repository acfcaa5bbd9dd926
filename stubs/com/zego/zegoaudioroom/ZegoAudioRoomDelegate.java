// Stand-in for the Zego AudioRoom SDK (com.zego.zegoaudioroom), whose ZegoAudioRoom the project holds: the room's events.
package com.zego.zegoaudioroom;

import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoConversationMessage;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoUserState;

public interface ZegoAudioRoomDelegate {
    void onKickOut(int errorCode, String roomId);

    void onDisconnect(int errorCode, String roomId);

    void onStreamUpdate(ZegoAudioStreamType type, ZegoAudioStream stream);

    void onUserUpdate(ZegoUserState[] userList, int updateType);

    void onUpdateOnlineCount(String roomId, int onlineCount);

    void onRecvRoomMessage(String roomId, ZegoRoomMessage[] messageList);

    void onRecvConversationMessage(String conversationId, String fromUserId, ZegoConversationMessage message);

    void onRecvBigRoomMessage(String roomId, ZegoBigRoomMessage[] messageList);

    void onStreamExtraInfoUpdated(ZegoAudioStream[] streamList, String roomId);

    void onRecvCustomCommand(String fromUserId, String fromUserName, String roomId, String content);
}
