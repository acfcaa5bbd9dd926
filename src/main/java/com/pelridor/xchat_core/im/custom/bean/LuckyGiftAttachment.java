package com.pelridor.xchat_core.im.custom.bean;

import com.pelridor.xchat_core.gift.TargetGift;

import java.util.List;

/**
 * A lucky gift sent in a room (first 7): the sender's nick, the receiver's nick, and the gifts the
 * lucky draw gave (second 72: a draw message that isn't a gift record).
 */
public class LuckyGiftAttachment extends IMCustomAttachment {

    private String nick;
    private String targetNick;
    private long giftSendTime;
    private List<TargetGift> targetGifts;

    public String getNick() {
        return nick;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public long getGiftSendTime() {
        return giftSendTime;
    }

    public List<TargetGift> getTargetGifts() {
        return targetGifts;
    }
}
