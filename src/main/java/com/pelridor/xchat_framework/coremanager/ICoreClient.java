package com.pelridor.xchat_framework.coremanager;

/**
 * Marker for client interfaces whose events are sent with {@link CoreManager#notifyClients}.
 */
public interface ICoreClient {
}
