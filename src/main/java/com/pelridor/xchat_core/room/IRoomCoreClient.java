package com.pelridor.xchat_core.room;

import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.ICoreClient;

/**
 * Events of {@link IRoomCore}, and the full-server notices (gifts, red packets) that arrive in
 * any room.
 */
public interface IRoomCoreClient extends ICoreClient {

    void onGetMyRoomInfo(RoomInfo roomInfo, int roomType);

    void onGetMyRoomInfoFail(int code, String errorMsg, int roomType);

    void onOpenRoom(RoomInfo roomInfo);

    void onOpenRoomFail(String msg);

    void onOpenRoomFail(int code, String errorMsg);

    void onGetUserRoom(RoomInfo roomInfo);

    void onGetUserRoomFail(String error);

    void onGetRoomNoticeMessage(IMCustomAttachment attachment);
}
