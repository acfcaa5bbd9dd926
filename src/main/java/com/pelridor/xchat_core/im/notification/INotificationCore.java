package com.pelridor.xchat_core.im.notification;

import com.pelridor.xchat_framework.coremanager.CoreProxy;

/**
 * IM notifications (bound in CoreRegisterCenter; nothing calls it).
 */
public interface INotificationCore extends CoreProxy {
}
