package com.pelridor.xchat_core.pay.bean;

/**
 * The current user's balances: gold (spent on gifts), diamonds (gift income, exchanged for gold
 * or withdrawn) and fairy sticks (the carrot game's tickets).
 */
public class WalletInfo {

    private double goldNum;
    private double diamondNum;
    private int fairyStickNum;

    public double getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(double goldNum) {
        this.goldNum = goldNum;
    }

    public double getDiamondNum() {
        return diamondNum;
    }

    public int getFairyStickNum() {
        return fairyStickNum;
    }

    public void setFairyStickNum(int fairyStickNum) {
        this.fairyStickNum = fairyStickNum;
    }
}
