/*
 * Empty INotificationCore implementation that adds nothing to BaseCore.
 */
package com.pelridor.xchat_core.im.notification;

import com.pelridor.xchat_framework.coremanager.BaseCore;

public class NotificationCoreImpl extends BaseCore implements INotificationCore {
}
