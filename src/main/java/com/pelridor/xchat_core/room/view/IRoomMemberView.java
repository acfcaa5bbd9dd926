/*
 * Reports success or failure of changing the room manager list, each with a message.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseMarker;

public interface IRoomMemberView extends BaseMarker {
    void markManagerListSuccess(String msg);
    void markManagerListFail(String msg);
}
