/*
 * Empty IPhoneCallStateCore implementation that adds nothing to BaseCore.
 */
package com.pelridor.xchat_core.im.state;

import com.pelridor.xchat_framework.coremanager.BaseCore;

public class PhoneCallStateCoreImpl extends BaseCore implements IPhoneCallStateCore {
}
