package com.pelridor.xchat_core.room.bean;

import com.pelridor.xchat_core.bean.IMChatRoomMember;

/**
 * A member of the room's online list, with the member's role in the room and whether the member
 * is on a mic.
 */
public class OnlineChatMember {

    public IMChatRoomMember chatRoomMember;
    public boolean isOnMic;
    public boolean isAdmin;
    public boolean isRoomOwer;

    public OnlineChatMember(IMChatRoomMember chatRoomMember, boolean isOnMic, boolean isAdmin, boolean isRoomOwer) {
        this.chatRoomMember = chatRoomMember;
        this.isOnMic = isOnMic;
        this.isAdmin = isAdmin;
        this.isRoomOwer = isRoomOwer;
    }
}
