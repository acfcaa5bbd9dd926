package com.pelridor.xchat_core.pay;

import com.pelridor.xchat_core.pay.bean.DianDianCoinInfo;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_framework.coremanager.CoreProxy;

/**
 * The current user's wallet as last loaded, and lucky clovers. Changes reach IPayCoreClient.
 */
public interface IPayCore extends CoreProxy {

    /**
     * Loads the wallet; listeners get onGetWalletInfo.
     */
    void getWalletInfo(long uid);

    /**
     * Loads the lucky clovers; listeners get onGetDianDianCoinInfo.
     */
    void loadDianDianCoinInfos();

    WalletInfo getCurrentWalletInfo();

    /**
     * Keeps walletInfo as the current wallet; listeners get onWalletInfoUpdate.
     */
    void setCurrentWalletInfo(WalletInfo walletInfo);

    /**
     * Takes spent fairy sticks off the current wallet; listeners get onWalletInfoUpdate.
     */
    void minusFairyStick(int num);

    /**
     * Takes spent gold off the current wallet; listeners get onWalletInfoUpdate.
     */
    void minusGold(int goldNum);

    /**
     * The current wallet's gold, 0 before one is loaded.
     */
    double getGoldNum();

    DianDianCoinInfo getDianDianCoinInfo();
}
