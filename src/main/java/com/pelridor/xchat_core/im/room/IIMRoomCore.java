package com.pelridor.xchat_core.im.room;

import com.pelridor.xchat_framework.coremanager.CoreProxy;

/**
 * The IM side of rooms; a message sent to the room is reported to {@link IIMRoomCoreClient}.
 */
public interface IIMRoomCore extends CoreProxy {
}
