package com.pelridor.xchat_core.user;

import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.AppInfoCore;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;

/**
 * The app-wide account state the framework asks about: a banned account is logged out.
 */
public class AppInfoImpl extends BaseCore implements AppInfoCore {

    @Override
    public void checkBanned(boolean banned) {
        if (banned) {
            CoreManager.getCore(IAuthCore.class).logout();
        }
    }
}
