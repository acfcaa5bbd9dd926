package com.pelridor.xchat_core.redpacket;

import com.pelridor.xchat_framework.coremanager.CoreProxy;

/**
 * Red packets; new ones reach IRedPacketCoreClient.
 */
public interface IRedPacketCore extends CoreProxy {
}
