/*
 * Receives the update-check answer that checkVersion forwards when the server succeeds with data.
 */
package com.pelridor.xchat_core.user;

import com.pelridor.xchat_core.user.bean.CheckUpdataBean;
import com.pelridor.xchat_framework.coremanager.ICoreClient;

public interface VersionsCoreClient extends ICoreClient {

    void onVersionUpdataDialog(CheckUpdataBean checkUpdataBean);
}
