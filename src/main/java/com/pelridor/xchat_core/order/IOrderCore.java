package com.pelridor.xchat_core.order;

import com.pelridor.xchat_framework.coremanager.CoreProxy;

/**
 * Order core, bound in CoreRegisterCenter; nothing asks it for anything yet.
 */
public interface IOrderCore extends CoreProxy {
}
