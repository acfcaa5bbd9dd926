package com.pelridor.xchat_core.im.room;

import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_framework.coremanager.ICoreClient;

public interface IIMRoomCoreClient extends ICoreClient {

    /** The user's message was sent to the room. */
    void onSendRoomMessageSuccess(ChatRoomMessage message);
}
