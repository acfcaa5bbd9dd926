package com.pelridor.xchat_core.im.sysmsg;

import com.pelridor.xchat_framework.coremanager.CoreProxy;

/**
 * IM system messages (bound in CoreRegisterCenter; nothing calls it).
 */
public interface ISysMsgCore extends CoreProxy {
}
