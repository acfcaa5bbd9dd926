/*
 * Charge screen callbacks: the package list, messages, errors, and the order data handed to
 * startPayment to begin paying.
 */
package com.talvevex.twxq.ui.me.wallet.view;

import com.pelridor.xchat_core.pay.bean.ChargeBean;

import java.util.List;

/**
 * 钱包充值接口
 */
public interface ChargeListView extends BaseWalletView {

    /**
     * 展示充值资料
     */
    void showChargeList(List<ChargeBean> chargeList);

    void showChargeMessage(String msg);

    /**
     * 发起支付
     */
    void startPayment(String data);

    void showChargeError(String msg);

}
