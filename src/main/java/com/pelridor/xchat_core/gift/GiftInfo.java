package com.pelridor.xchat_core.gift;

/**
 * A gift of the server's catalogue. giftType: 2 normal, 3 mystery (sent from the backpack only),
 * 5 paid with lucky clovers, 6 friend gift, 999 lucky gift. userGiftPurseNum is how many of it the
 * current user holds in the backpack; selected is the gift panel's own state.
 */
public class GiftInfo {

    private int giftId;
    private int giftType;
    private String giftName;
    private String giftUrl;
    private int goldPrice;
    private String vggUrl;
    private int userGiftPurseNum;
    private boolean magicGift;
    private boolean selected;

    public int getGiftId() {
        return giftId;
    }

    public int getGiftType() {
        return giftType;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public String getVggUrl() {
        return vggUrl;
    }

    public int getUserGiftPurseNum() {
        return userGiftPurseNum;
    }

    public void setUserGiftPurseNum(int userGiftPurseNum) {
        this.userGiftPurseNum = userGiftPurseNum;
    }

    public boolean isMagicGift() {
        return magicGift;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
