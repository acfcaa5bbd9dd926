package com.talvevex.twxq.room.avroom.other;

import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.room.model.RoomBaseModel;
import com.pelridor.xchat_framework.coremanager.CoreManager;

/**
 * What the buttons of the room's bottom bar (BottomView) do. Each does nothing by default (but
 * 下麦, which takes the user off their seat in any room); a room fragment overrides the ones its bar
 * shows.
 */
public class RoomBottomBarListener {

    /** The microphone button: mute or unmute my mic. */
    public void onMicMuteClick() {
    }

    /** 下麦: the user leaves their seat (and the mic queue), as leaving the queue does. */
    public void onDownMicClick() {
        new RoomBaseModel().downMicroPhone((int) CoreManager.getCore(IAuthCore.class).getCurrentUid(), null);
    }

    /** The mic queue (排麦) button. */
    public void onMicListClick() {
    }

    /** The face button. */
    public void onEmojiClick() {
    }

    /** The text input button: open the input bar. */
    public void onInputClick() {
    }

    /** The gift button. */
    public void onGiftClick() {
    }

    /** The room sound button: mute or unmute the others. */
    public void onRemoteMuteClick() {
    }

    /** The private messages button. */
    public void onChatClick() {
    }

    /** The mini games button: load the room's game list. */
    public void loadSmallGameList() {
    }
}
