/*
 * Empty IIMUserCore implementation that adds nothing to BaseCore.
 */
package com.pelridor.xchat_core.im.user;

import com.pelridor.xchat_framework.coremanager.BaseCore;

public class IMUserCoreImpl extends BaseCore implements IIMUserCore {
}
