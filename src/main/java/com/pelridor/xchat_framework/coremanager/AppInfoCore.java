package com.pelridor.xchat_framework.coremanager;

public interface AppInfoCore {

    /**
     * Called with true when the official account reports that the current user is banned.
     */
    void checkBanned(boolean banned);
}
