/*
 * Wallet screen callbacks for refresh completion, messages and the outcome of an account status
 * check.
 */
package com.talvevex.twxq.ui.me.wallet.view;

/**
 * 钱包接口
 */
public interface WalletView extends BaseWalletView {

    /**
     * 刷新钱包数值成功
     */
    public void onWalletRefreshed();

    public void showWalletMessage(String msg);

    void onAccountStatusChecked();

    void onAccountStatusFailed(String msg);

}
