package com.pelridor.xchat_core.pay.bean;

/**
 * A top-up package: its id, name, price in yuan (money) and the extra gold it gives.
 * isSelected is the package list's own state.
 */
public class ChargeBean {

    public int chargeProdId;
    public String prodName;
    public int money;
    public boolean isSelected;
    private int giftGoldNum;

    public int getMoney() {
        return money;
    }

    public int getGiftGoldNum() {
        return giftGoldNum;
    }
}
