package com.pelridor.xchat_core.withdraw.bean;

/**
 * The answer to a withdraw: the diamonds left.
 */
public class ExchangerInfo {

    private double diamondNum;

    public double getDiamondNum() {
        return diamondNum;
    }
}
