package com.pelridor.xchat_core.user;

import com.pelridor.xchat_framework.coremanager.CoreProxy;
import com.pelridor.xchat_framework.util.util.JsonMap;

/**
 * The app's version check, the server's client configuration and the sensitive-word pattern.
 */
public interface VersionsCore extends CoreProxy {

    /**
     * Asks whether a newer version exists; the answer comes as
     * VersionsCoreClient.onVersionUpdataDialog(CheckUpdataBean).
     */
    void checkVersion();

    /**
     * Loads the client configuration into getConfigData().
     */
    void getConfig();

    /**
     * The client configuration last loaded; empty (every key reads 0) until getConfig answers.
     */
    JsonMap getConfigData();

    /**
     * True once getConfig has loaded the configuration.
     */
    boolean isGetNewConfigData();

    /**
     * Loads the sensitive-word pattern into getSensitiveWordData().
     */
    void requestSensitiveWord();

    /**
     * A regular expression that matches a whole text containing a sensitive word, or "" when none
     * has been loaded.
     */
    String getSensitiveWordData();
}
