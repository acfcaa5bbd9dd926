package com.pelridor.xchat_core.withdraw.bean;

/**
 * A bank of the bank picker: its name and code. The picker shows each item's text.
 */
public class BankInfo {

    public String bankName;
    public String bankId;

    public BankInfo(String bankName, String bankId) {
        this.bankName = bankName;
        this.bankId = bankId;
    }

    @Override
    public String toString() {
        return bankName;
    }
}
