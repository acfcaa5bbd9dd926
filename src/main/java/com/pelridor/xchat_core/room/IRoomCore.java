package com.pelridor.xchat_core.room;

import com.pelridor.xchat_framework.coremanager.CoreProxy;

/**
 * The user's own room and the rooms other users are in. Results go to {@link IRoomCoreClient}.
 */
public interface IRoomCore extends CoreProxy {

    /**
     * Asks for the user's own room: onGetMyRoomInfo(RoomInfo or null when the user never opened
     * one, roomType) or onGetMyRoomInfoFail(code, message, roomType).
     */
    void requestMyRoomInfo(int roomType);

    /**
     * Opens the user's room with roomType (3 party room, 4 CP room), closing a room of another
     * type first: onOpenRoom(RoomInfo), or onOpenRoomFail(code, message) when the server refuses
     * and onOpenRoomFail(message) when it can't be reached.
     */
    void reopenRoom(long uid, int roomType);

    /**
     * Asks which room uid is in: onGetUserRoom(RoomInfo, null when uid is in no room) or
     * onGetUserRoomFail(message).
     */
    void getUserRoom(long uid);
}
