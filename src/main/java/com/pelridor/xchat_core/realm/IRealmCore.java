package com.pelridor.xchat_core.realm;

import com.pelridor.xchat_framework.coremanager.CoreProxy;

/**
 * The local database core; the objects the app caches are kept in memory (see IUserDbCore).
 */
public interface IRealmCore extends CoreProxy {
}
