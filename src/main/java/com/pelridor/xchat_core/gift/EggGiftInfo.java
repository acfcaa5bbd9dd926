package com.pelridor.xchat_core.gift;

/**
 * A prize of the lottery box / carrot game: the gift won, how many and when; rate is the game's
 * energy percent after the play that won it, a whole number as text.
 */
public class EggGiftInfo {

    private String giftName;
    private String picUrl;
    private int giftNum;
    private String rate;
    private long createTime;

    public String getGiftName() {
        return giftName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getRate() {
        return rate;
    }

    public long getCreateTime() {
        return createTime;
    }
}
