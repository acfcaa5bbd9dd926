package com.pelridor.xchat_core.room.auction.bean;

/**
 * The auction running in a room: the voice actor (auctUid) auctioned by the room owner, the
 * starting price and the highest bid so far.
 */
public class AuctionInfo {

    private long auctId;
    private long roomUid;
    private long auctUid;
    private long auctMoney;
    private long curMaxUid;
    private long curMaxMoney;

    public long getAuctId() {
        return auctId;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public long getAuctUid() {
        return auctUid;
    }

    public long getAuctMoney() {
        return auctMoney;
    }

    /** 0 while nobody has bid. */
    public long getCurMaxUid() {
        return curMaxUid;
    }

    public long getCurMaxMoney() {
        return curMaxMoney;
    }
}
