package com.pelridor.xchat_core.find.family;

import com.pelridor.xchat_framework.coremanager.CoreClient;

public interface IFamilyCoreClient extends CoreClient {

    /**
     * The family info was reloaded; screens showing it read it again.
     */
    void onRefreshInfo();
}
