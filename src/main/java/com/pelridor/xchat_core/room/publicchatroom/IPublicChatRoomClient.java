/*
 * Listener for public chat room messages; the constant matches the callback's name.
 */
package com.pelridor.xchat_core.room.publicchatroom;

import com.pelridor.xchat_framework.coremanager.ICoreClient;

public interface IPublicChatRoomClient extends ICoreClient {
    String onMsg = "onMsg";

    void onMsg(String type);
}
