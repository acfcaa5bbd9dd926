package com.pelridor.xchat_core.withdraw;

import com.pelridor.xchat_framework.coremanager.CoreProxy;

/**
 * Withdraw options, the user's withdraw info, withdrawing and binding an Alipay account. Results
 * reach IWithdrawCoreClient.
 */
public interface IWithdrawCore extends CoreProxy {

    void getWithdrawList();

    void getWithdrawUserInfo();

    /**
     * Withdraws option pid; type 3 pays to the bound bank card, any other to the bound Alipay
     * account.
     */
    void requestExchange(long amount, int pid, int type);

    /**
     * Sends an SMS code to the phone, for binderAlipay.
     */
    void getSmsCode(long phoneNum);

    void binderAlipay(String alipayAccount, String alipayName, String code);
}
