/*
 * Paged results for online room members; success and failure both pass back the page number, so
 * the view can tell which page each result belongs to.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.xchat_core.room.bean.OnlineChatMember;

import java.util.List;

public interface IHomePartyUserListView extends BaseMarker {
    void onRequestChatMemberByPageSuccess(List<OnlineChatMember> chatRoomMemberList, int pageNum);

    void onRequestChatMemberByPageFail(String error, int pageNum);

}
