package com.pelridor.xchat_framework.coremanager;

/**
 * Base of the core implementations that {@link CoreManager#registerCore} instantiates.
 */
public abstract class BaseCore {

    public void notifyClients(Class<?> clientClass, String methodName, Object... args) {
        CoreManager.notifyClients(clientClass, methodName, args);
    }
}
