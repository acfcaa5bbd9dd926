package com.talvevex.twxq.user.profile;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.bean.BestFriendDTO;
import com.pelridor.xchat_core.user.bean.DressUpBean;
import com.pelridor.xchat_core.user.bean.HobbyListInfo;

import java.util.List;

/**
 * The profile screens: each implements the callbacks of what it shows; the rest do nothing.
 */
public interface ProfileView extends BaseMarker {

    default void showBestFriend(BestFriendDTO bestFriendDTO) {
    }

    /**
     * Outcome of relieving a best friend; errorMsg is empty on success.
     */
    default void showResult(boolean success, String errorMsg, int position) {
    }

    default void showMessage(String msg) {
    }

    default void showDressUpTitle(String title, int position) {
    }

    default void showHobbyList(List<HobbyListInfo> result) {
    }

    default void showHobbyError(String error) {
    }

    default void showRoomInfo(RoomInfo roomInfo) {
    }

    /**
     * A user's headwear.
     */
    default void showDressUpList(List<DressUpBean> result) {
    }

    default void showDressUpError(String error) {
    }

    /**
     * A user's cars.
     */
    default void showOtherDressUpList(List<DressUpBean> result) {
    }

    default void showOtherDressUpError(String error) {
    }
}
