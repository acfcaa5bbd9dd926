package com.pelridor.xchat_core.withdraw.bean;

import java.io.Serializable;

/**
 * What the withdraw page needs to know of the current user: the diamond balance, the bound phone,
 * real-name status and the bound bank card, if any.
 */
public class WithdrawInfo implements Serializable {

    private double diamondNum;
    private String phoneInfo;
    private boolean isRealName;
    private boolean isBoundBankCard;
    private BankCard bankCard;

    public double getDiamondNum() {
        return diamondNum;
    }

    public String getPhoneInfo() {
        return phoneInfo;
    }

    public boolean isRealName() {
        return isRealName;
    }

    public boolean isBoundBankCard() {
        return isBoundBankCard;
    }

    public BankCard getBankCard() {
        return bankCard;
    }

    /**
     * The bound card: its bank's code (one of the bank_id list), number and holder's name.
     */
    public static class BankCard implements Serializable {

        private String openBankCode;
        private String bankCard;
        private String bankCardName;

        public String getOpenBankCode() {
            return openBankCode;
        }

        public String getBankCard() {
            return bankCard;
        }

        public String getBankCardName() {
            return bankCardName;
        }
    }
}
