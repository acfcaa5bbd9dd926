package com.pelridor.xchat_core.bills.bean;

/**
 * One red-bag reward: its amount in yuan and when it was given.
 */
public class RedBagInfo {

    private double packetNum;
    private long createTime;

    public double getPacketNum() {
        return packetNum;
    }

    public long getCreateTime() {
        return createTime;
    }
}
