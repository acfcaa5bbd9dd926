package com.talvevex.twxq.room.avroom.other;

/**
 * What the buttons of the room's bottom bar (BottomView) do. Each does nothing by default; a room
 * fragment overrides the ones its bar shows.
 */
public class RoomBottomBarListener {

    /** The microphone button: mute or unmute my mic. */
    public void onMicMuteClick() {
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
