package com.pelridor.xchat_core.home;

import com.pelridor.xchat_framework.coremanager.ICoreClient;

/**
 * Events among the home screens, sent by name through notifyClients.
 */
public interface IHomeCoreClient extends ICoreClient {

    /** A banner was tapped: open what it points to. */
    void onAutoJump(BannerInfo bannerInfo);

    /** A home list finished (or failed) its refresh. */
    void onRefreshEnd();

    /** The home page asks its visible list to refresh. */
    void OnRefreshByHome();
}
