package com.pelridor.xchat_core.home;

import com.pelridor.xchat_framework.coremanager.CoreProxy;

/**
 * The home page's core; the home lists are loaded through HomeModel, and the home screens talk to
 * each other through {@link IHomeCoreClient}.
 */
public interface IHomeCore extends CoreProxy {
}
