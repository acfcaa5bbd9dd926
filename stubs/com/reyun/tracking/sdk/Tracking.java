// Stand-in for the ReYun tracking SDK (com.reyun.tracking): no tracking service is reached here, so events are dropped.
package com.reyun.tracking.sdk;

public class Tracking {

    /** Reports a payment: order id, payment channel, currency and amount. */
    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
    }
}
