/*
 * Shared callbacks for wallet screens: show the balance and show a plain message.
 */
package com.talvevex.twxq.ui.me.wallet.view;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.xchat_core.pay.bean.WalletInfo;

/**
 * 钱包基本的接口
 */
public interface BaseWalletView extends BaseMarker {

    void showWalletInfo(WalletInfo walletInfo);

    void showMessage(String msg);
}
