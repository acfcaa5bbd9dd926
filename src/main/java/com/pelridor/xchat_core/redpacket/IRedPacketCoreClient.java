package com.pelridor.xchat_core.redpacket;

import com.pelridor.xchat_core.redpacket.bean.RedPacketInfoV2;
import com.pelridor.xchat_framework.coremanager.ICoreClient;

/**
 * Red-packet events, sent by name with notifyClients.
 */
public interface IRedPacketCoreClient extends ICoreClient {

    void onReceiveNewPacket(RedPacketInfoV2 redPacketInfo);
}
