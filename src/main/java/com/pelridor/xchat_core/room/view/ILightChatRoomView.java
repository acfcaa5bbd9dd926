package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseMarker;

/**
 * 轻聊版房间View
 */

public interface ILightChatRoomView extends BaseMarker {

    /**
     * 点赞成功
     */
    void praiseSuccess(int praiseCount, long uid);

    /**
     * 点赞失败
     */
    void praiseFail(int code, long uid);

    /**
     * 下麦成功
     */
    void kickDownMicroPhoneSuccess();
}
