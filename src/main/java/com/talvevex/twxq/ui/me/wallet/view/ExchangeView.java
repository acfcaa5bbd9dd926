/*
 * Exchange screen contract on top of the shared balance and message calls: it covers showing the
 * amount, input errors, confirmation with or without an SMS code, success and failure results,
 * award details, exchange messages, a wallet info variant and a state-coded result.
 */
package com.talvevex.twxq.ui.me.wallet.view;

import com.pelridor.xchat_core.pay.bean.ExchangeAwardInfo;
import com.pelridor.xchat_core.pay.bean.WalletInfo;

/**
 * 兑换接口
 */
public interface ExchangeView extends BaseWalletView {

    /**
     * 展示兑换资料
     */
    void showExchangeAmount(String amount);

    void showInputError(int errorRes);

    void confirmExchange(long amount);

    void confirmExchangeWithSms(long amount, String smsCode);

    void onExchangeSucceeded(ExchangeAwardInfo info);

    void onExchangeFailed(int code, String message);

    /**
     * 展示兑换结果
     */
    void showExchangeSuccess(long amount, String wxPoint);

    void showExchangeError(int code);

    void showExchangeAward(ExchangeAwardInfo info);

    void showExchangeMessage(String msg);

    void showExchangeWalletInfo(WalletInfo walletInfo);

    public void showExchangeResult(int state, String msg);
}
