package com.pelridor.xchat_core.redpacket.bean;

/**
 * An activity shown in the room's banner: its picture.
 */
public class ActionDialogInfo {

    private String alertWinPic;

    public String getAlertWinPic() {
        return alertWinPic;
    }
}
