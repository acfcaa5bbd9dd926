/*
 * Empty IIMRoomCore implementation; it adds nothing to BaseCore.
 */
package com.pelridor.xchat_core.im.room;

import com.pelridor.xchat_framework.coremanager.BaseCore;

public class IMRoomCoreImpl extends BaseCore implements IIMRoomCore {
}
