package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseMarker;

/**
 * Result of saving the room's welcome tip.
 */
public interface IRoomSettingView extends BaseMarker {

    void onSaveRoomWelcomeTipSuccessView();

    void onSaveRoomWelcomeTipFailView(String message);
}
