package com.pelridor.xchat_core.im.avroom;

import com.pelridor.xchat_framework.coremanager.ICoreClient;

public interface IAVRoomCoreClient extends ICoreClient {

    /** Best-friend applies are waiting (AvRoomDataManager.getAndRemoveFirstFriendApplyInfo). */
    void onShowFriendApplyDialog();

    /** Members' arrivals are waiting to be shown (AvRoomDataManager.getAndRemoveFirstMemberComeInfo). */
    void dealUserComeMsg();

    /** Send msg to the room as the user. */
    void sendMsg(String msg);

    /** Move account (its mic-in list entry, time) to the top of the mic-in list for micPosition. */
    void micInlistMoveToTop(int micPosition, String account, long time);

    /** The seat micPosition became free for account, the first of the mic-in list. */
    void onMicInListToUpMic(int micPosition, String account);

    /** The mic-in list changed (AvRoomDataManager.mMicInListMap). */
    void onMicInListChange();

    /** The mic-in list can't be shown any longer, with the reason (may be empty). */
    void micInListDismiss(String errorMsg);

    void onRespondFriendApplySuccess();

    void onRespondFriendApplyFail(Exception e);
}
