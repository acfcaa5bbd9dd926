package com.pelridor.xchat_core.room.auction.bean;

/**
 * One row of an auction ranking: a bidder who won auctions and the gold they paid in the period.
 */
public class AuctionListUserInfo {

    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private long price;

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public long getPrice() {
        return price;
    }
}
