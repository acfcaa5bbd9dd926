package com.pelridor.xchat_core.im.user;

import com.pelridor.xchat_framework.coremanager.CoreProxy;

/**
 * The IM side of users (bound in CoreRegisterCenter; nothing calls it).
 */
public interface IIMUserCore extends CoreProxy {
}
