/*
 * Defines what each room tab fragment must do: accept action dialog lists. The tab, refresh,
 * failure and reset hooks do nothing by default.
 */
package com.talvevex.twxq.room.avroom.chatroom;

import com.talvevex.twxq.base.dialog.BaseFragment;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;

import java.util.List;

public abstract class RoomTabBase extends BaseFragment {

    public abstract void setActionDialogs(List<ActionDialogInfo> dialogInfo);

    public void onTabSelected(int index){

    }

    public void onRefresh() {
    }

    public void onLoadFailed() {
    }

    public void onReset() {
    }
}
