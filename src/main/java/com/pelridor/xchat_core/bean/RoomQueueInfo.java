package com.pelridor.xchat_core.bean;

/**
 * A mic seat with the member sitting on it; mChatRoomMember is null for an empty seat.
 */
public class RoomQueueInfo implements Cloneable {

    public RoomMicInfo mRoomMicInfo;
    public IMChatRoomMember mChatRoomMember;

    public RoomQueueInfo(RoomMicInfo roomMicInfo, IMChatRoomMember chatRoomMember) {
        mRoomMicInfo = roomMicInfo;
        mChatRoomMember = chatRoomMember;
    }

    /** A copy holding the same seat and member. */
    @Override
    public RoomQueueInfo clone() {
        try {
            return (RoomQueueInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
