package com.pelridor.xchat_core.user.bean;

/**
 * One kind of gift a user has received, with how many.
 */
public class GiftWallInfo {

    private int giftId;
    private String giftName;
    private String picUrl;
    private int goldPrice;
    private int reciveCount;

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public int getReciveCount() {
        return reciveCount;
    }
}
