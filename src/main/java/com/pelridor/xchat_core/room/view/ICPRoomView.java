/*
 * Callbacks a couple-room screen implements so the room logic can drive it. It opens dialogs for
 * mic avatars, the owner, gifts and verification, and it supplies the avatar menu items for a seat
 * position. It also refreshes owner online status, public room info and the top-three contribution
 * data.
 */
package com.pelridor.xchat_core.room.view;

import android.util.SparseArray;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.erban.libcommon.widget.MenuItem2;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.RoomMicInfo;
import com.pelridor.xchat_core.gift.PublicMicroInfo;
import com.pelridor.xchat_core.room.bean.RoomInfo;

import java.util.List;
import java.util.Map;

public interface ICPRoomView extends BaseMarker {

    /**
     * 展示用户资料点击的菜单界面
     */
    void showMicAvatarClickDialog(List<MenuItem2> menuItem2s);

    /**
     * 更新房主在线状态
     */
    void updateRoomOwnerOnlineStatus();

    /**
     * 显示房主视窗
     */
    void showOwnerClickDialog(RoomMicInfo roomMicInfo, int position, long roomOnlineNumber, boolean isSelfManager);

    /**
     * 显示礼物面板
     */
    void showGiftDialog(IMChatRoomMember imChatRoomMember);

    /**
     * 获取点击头像的弹窗
     */
    SparseArray<MenuItem2> getAvatarButtonItemList(int position, IMChatRoomMember imChatRoomMember, RoomInfo roomInfo);

    /**
     * 显示房主的资料和操作弹框
     */
    void showOwnerSelfInfo(IMChatRoomMember imChatRoomMember);

    /**
     * 显示认证弹窗
     */
    void showVerifiedDialog(int erbanNo, String verifiedReason);

    /**
     * 信息刷新
     */

    void notifyRefresh();

    /**
     * 房间信息更新
     */
    void updateRoomPublicInfo(PublicMicroInfo publicMicroInfo);

    /**
     * Receives the top three contributors as a string-to-string map once that request succeeds.
     */
    void getRoomctrbTopThreeSuccess(Map<String, String> topThreeMap);

}
