package com.pelridor.xchat_core.bills.bean;

/**
 * One gold record: a top-up (showStr names it, goldNum is the gold it gave) or a sent gift
 * (goldNum is the gold it cost, with the gift and its receiver).
 */
public class ExpendInfo {

    private String showStr;
    private long goldNum;
    private long recordTime;
    private String targetNick;
    private String giftName;
    private String giftPic;

    public String getShowStr() {
        return showStr;
    }

    public long getGoldNum() {
        return goldNum;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftPic() {
        return giftPic;
    }
}
