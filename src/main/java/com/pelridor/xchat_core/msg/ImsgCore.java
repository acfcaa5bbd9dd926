package com.pelridor.xchat_core.msg;

import com.pelridor.xchat_framework.coremanager.CoreProxy;

/**
 * Message core, bound in CoreRegisterCenter; nothing asks it for anything yet.
 */
public interface ImsgCore extends CoreProxy {
}
