package com.pelridor.xchat_core.count;

import com.pelridor.xchat_framework.coremanager.ICoreClient;

/**
 * Top-up events, sent by name with notifyClients.
 */
public interface IChargeClient extends ICoreClient {

    /**
     * The payment SDK's answer to a top-up: "success", "cancel", "fail", "invalid" ...
     */
    void chargeAction(String result);
}
