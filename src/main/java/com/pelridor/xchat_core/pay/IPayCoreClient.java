package com.pelridor.xchat_core.pay;

import com.pelridor.xchat_core.pay.bean.DianDianCoinInfo;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_framework.coremanager.ICoreClient;

/**
 * Wallet events, sent by name with notifyClients.
 */
public interface IPayCoreClient extends ICoreClient {

    void onGetWalletInfo(WalletInfo walletInfo);

    void onWalletInfoUpdate(WalletInfo walletInfo);

    void onGetDianDianCoinInfo(DianDianCoinInfo dianDianCoinInfo);

    void onDianDianCoinInfoUpdate(DianDianCoinInfo dianDianCoinInfo);

    /**
     * The outcome of a WeChat mini-program payment.
     */
    void onJoinPayWxResp(boolean isSuccess);
}
