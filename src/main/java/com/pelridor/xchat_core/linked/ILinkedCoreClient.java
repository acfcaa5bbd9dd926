/*
 * Callbacks that LinkedCoreImpl fires when a deep link arrives, split by sign-in state.
 */
package com.pelridor.xchat_core.linked;

import com.pelridor.xchat_framework.coremanager.ICoreClient;

public interface ILinkedCoreClient extends ICoreClient {

    void onLinkedInfoUpdate(LinkedInfo linkedInfo);

    void onLinkedInfoUpdateNotLogin();
}
