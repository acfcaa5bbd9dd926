package com.pelridor.xchat_core.common;

import com.pelridor.xchat_framework.coremanager.ICoreClient;

/**
 * App-wide notices that any screen may act on.
 */
public interface ICommonClient extends ICoreClient {

    /** An open H5 page should reload (e.g. after a lottery result). */
    void onRecieveNeedRefreshWebView();

    /** The action needs real-name verification first. */
    void onRecieveNeedVertify();

    /** The balance is too low for the action. */
    void onRecieveNeedRecharge();
}
