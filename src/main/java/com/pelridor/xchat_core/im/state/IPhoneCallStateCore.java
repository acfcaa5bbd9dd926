package com.pelridor.xchat_core.im.state;

import com.pelridor.xchat_framework.coremanager.CoreProxy;

/**
 * The phone-call state (bound in CoreRegisterCenter; nothing calls it).
 */
public interface IPhoneCallStateCore extends CoreProxy {
}
