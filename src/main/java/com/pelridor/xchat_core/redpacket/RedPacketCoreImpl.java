package com.pelridor.xchat_core.redpacket;

import com.pelridor.xchat_framework.coremanager.BaseCore;

/**
 * The red-packet core. Grabbing a room red envelope and reading its detail are requests of the
 * red-envelope dialogs themselves.
 */
public class RedPacketCoreImpl extends BaseCore implements IRedPacketCore {
}
