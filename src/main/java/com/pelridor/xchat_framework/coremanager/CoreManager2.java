package com.pelridor.xchat_framework.coremanager;

/**
 * Second name of {@link CoreManager}: every call goes to the same cores and clients.
 */
public class CoreManager2 {

    public static <T> T getCore(Class<T> coreClass) {
        return CoreManager.getCore(coreClass);
    }

    public static <T> T getDefEngine(Class<T> coreClass) {
        return CoreManager.getCore(coreClass);
    }

    public static void notifyClients(Class<?> clientClass, String methodName, Object... args) {
        CoreManager.notifyClients(clientClass, methodName, args);
    }

    public static void addClient(Object client) {
        CoreManager.addClient(client);
    }

    public static void removeClient(Object client) {
        CoreManager.removeClient(client);
    }

    public static void register(Object client) {
        CoreManager.addClient(client);
    }

    public static void unregister(Object client) {
        CoreManager.removeClient(client);
    }

    public static void addListener(Object client) {
        CoreManager.addClient(client);
    }

    public static void removeListener(Object client) {
        CoreManager.removeClient(client);
    }
}
