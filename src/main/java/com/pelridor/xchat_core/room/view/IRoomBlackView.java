/*
 * Callbacks for a blacklist screen: querying the normal member list, and the result of adding or
 * removing a blacklist entry, told apart by isAdd.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.xchat_core.bean.IMChatRoomMember;

import java.util.List;

public interface IRoomBlackView extends BaseMarker {
    void queryNormalListSuccess(List<IMChatRoomMember> iMChatRoomMemberList);

    void queryNormalListFail();

    void makeBlackListSuccess(String msg, boolean isAdd);

    void makeBlackListFail(String msg);
}
