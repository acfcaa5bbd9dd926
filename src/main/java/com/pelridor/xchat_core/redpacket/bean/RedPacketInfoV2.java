package com.pelridor.xchat_core.redpacket.bean;

import java.io.Serializable;

/**
 * A red packet given to the user (e.g. the new-user packet): its amount in yuan.
 */
public class RedPacketInfoV2 implements Serializable {

    private double packetNum;

    public double getPacketNum() {
        return packetNum;
    }
}
