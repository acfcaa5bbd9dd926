package com.pelridor.xchat_core.pay.bean;

/**
 * The current user's lucky clovers (mcoin), earned with tasks and spent on clover gifts.
 */
public class DianDianCoinInfo {

    private double mcoinNum;

    public double getMcoinNum() {
        return mcoinNum;
    }
}
