package com.pelridor.xchat_framework.coremanager;

/**
 * Marker for core interfaces looked up through {@link CoreManager#getCore(Class)}.
 */
public interface CoreProxy {
}
