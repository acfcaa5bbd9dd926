package com.pelridor.xchat_core.redpacket.bean;

import com.pelridor.xchat_core.find.AlertInfo;

/**
 * An activity shown in the room's banner: an entry of the activities list (its picture and where a
 * tap leads).
 */
public class ActionDialogInfo extends AlertInfo {
}
