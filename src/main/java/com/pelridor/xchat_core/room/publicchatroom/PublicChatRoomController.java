package com.pelridor.xchat_core.room.publicchatroom;

/**
 * The public chat room (the square's chat hall): its room id in debug builds and in release
 * builds. A user whose room is this one is not in a room of their own.
 */
public class PublicChatRoomController {

    public static final long devRoomId = 10000;
    public static final long formalRoomId = 10001;
}
