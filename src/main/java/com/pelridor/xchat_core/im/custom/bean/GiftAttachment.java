package com.pelridor.xchat_core.im.custom.bean;

import com.pelridor.xchat_core.gift.GiftReceiveInfo;

/**
 * A gift sent in a room (first 3: to one mic, second 31; first 12: to several mics).
 */
public class GiftAttachment extends IMCustomAttachment {

    private GiftReceiveInfo giftRecieveInfo;

    public GiftAttachment(int first, int second) {
        super(first, second);
    }

    public GiftReceiveInfo getGiftRecieveInfo() {
        return giftRecieveInfo;
    }

    public void setGiftRecieveInfo(GiftReceiveInfo giftRecieveInfo) {
        this.giftRecieveInfo = giftRecieveInfo;
    }
}
