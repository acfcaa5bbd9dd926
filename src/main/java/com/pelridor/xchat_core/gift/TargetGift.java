package com.pelridor.xchat_core.gift;

/**
 * A gift that a lucky gift turned into for its receiver.
 */
public class TargetGift {

    private int giftId;
    private int giftNum;

    public int getGiftId() {
        return giftId;
    }

    public int getGiftNum() {
        return giftNum;
    }
}
