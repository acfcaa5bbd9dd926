/*
 * Receives the result of loading a room's consumption list: the list on success, a message on
 * failure.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.xchat_core.room.queue.bean.RoomConsumeInfo;

import java.util.List;

public interface ILightChatConsumeView extends BaseMarker {

    void onGetRoomConsumeListSuccess(List<RoomConsumeInfo> dataList);

    void onGetRoomConsumeListFail(String msg);
}
