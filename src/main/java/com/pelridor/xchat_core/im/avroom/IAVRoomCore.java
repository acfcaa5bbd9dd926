package com.pelridor.xchat_core.im.avroom;

import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreProxy;

/**
 * The current room's owner, its public screen and the best-friend applies made in it; events go to
 * {@link IAVRoomCoreClient}.
 */
public interface IAVRoomCore extends CoreProxy {

    /** The owner of the current room as the user core keeps it; null when not known (yet) or not in a room. */
    UserInfo getRoomOwner();

    /**
     * The owner or an admin (uid) closes (status 1) or opens (status 0) the current room's public
     * screen; the room is told (notice 154 / 153).
     */
    void changeRoomMsgFilter(boolean isRoomOwner, int status, String ticket, long uid);

    /**
     * Accepts (result 1) or refuses (0) sendUid's best-friend apply made with gift giftId in room
     * roomId; onRespondFriendApplySuccess or onRespondFriendApplyFail follows.
     */
    void respondFriendApply(int giftId, long roomId, long sendUid, int result);
}
