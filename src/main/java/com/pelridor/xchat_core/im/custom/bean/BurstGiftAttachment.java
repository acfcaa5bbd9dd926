package com.pelridor.xchat_core.im.custom.bean;

/**
 * A gift that burst out for a user in a room (first 31): the user and the gift.
 */
public class BurstGiftAttachment extends IMCustomAttachment {

    private long uid;
    private int giftId;
    private String giftName;
    private int giftNum;
    private String picUrl;

    public long getUid() {
        return uid;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
