package com.pelridor.xchat_core.withdraw;

import com.pelridor.xchat_core.withdraw.bean.ExchangerInfo;
import com.pelridor.xchat_core.withdraw.bean.WithdrawInfo;
import com.pelridor.xchat_core.withdraw.bean.WithdrwaListInfo;
import com.pelridor.xchat_framework.coremanager.ICoreClient;

import java.util.List;

/**
 * Withdraw events, sent by name with notifyClients. A failure comes with the reason, or without
 * one when no answer came back.
 */
public interface IWithdrawCoreClient extends ICoreClient {

    void onGetWithdrawList(List<WithdrwaListInfo> withdrawList);

    void onGetWithdrawListFail(String error);

    void onGetWithdrawListFail();

    void onGetWithdrawUserInfo(WithdrawInfo withdrawInfo);

    void onGetWithdrawUserInfoFail(String error);

    void onGetWithdrawUserInfoFail();

    void onRequestExchange(ExchangerInfo exchangerInfo);

    void onRequestExchangeFail(String error);

    void onRequestExchangeFail();

    void onGetSmsCodeFail(String error);

    void onBinderAlipay();

    void onBinderAlipayFail(String error);

    /**
     * A bank card was bound.
     */
    void onBoundBankCardSuccess();
}
