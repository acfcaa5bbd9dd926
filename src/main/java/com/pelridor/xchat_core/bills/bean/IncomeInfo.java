package com.pelridor.xchat_core.bills.bean;

/**
 * One income or withdraw record. For a gift: userNick/userAvatar is its receiver,
 * targetNick/targetAvatar its sender, diamondNum the diamonds it brought (goldNum the gold it
 * cost, when the record is the user's spending). For a withdraw: money (yuan) and billStatus.
 */
public class IncomeInfo {

    private String userNick;
    private String userAvatar;
    private String targetNick;
    private String targetAvatar;
    private String giftName;
    private String giftPic;
    private long recordTime;
    private long goldNum;
    private double diamondNum;
    private String billStatus;
    private double money;

    public String getUserNick() {
        return userNick;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public String getTargetAvatar() {
        return targetAvatar;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftPic() {
        return giftPic;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public long getGoldNum() {
        return goldNum;
    }

    public double getDiamondNum() {
        return diamondNum;
    }

    public String getBillStatus() {
        return billStatus;
    }

    public double getMoney() {
        return money;
    }
}
