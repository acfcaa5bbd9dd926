/*
 * Adds dialogs opened from an online member item to the paged member-list callbacks, plus a method
 * through which the view supplies that dialog's menu items.
 */
package com.pelridor.xchat_core.room.view;

import android.util.SparseArray;

import com.pelridor.erban.libcommon.widget.MenuItem2;
import com.pelridor.xchat_core.bean.IMChatRoomMember;

import java.util.List;

public interface ILightChatOnlineView extends IHomePartyUserListView {
    void showItemClickDialog(List<MenuItem2> list);

    void showUserInfoDialog(String verifiedReason);

    /**
     * 获取点击弹窗的item
     */
    SparseArray<MenuItem2> getButtonItemList(IMChatRoomMember imChatRoomMember, int position);
}
