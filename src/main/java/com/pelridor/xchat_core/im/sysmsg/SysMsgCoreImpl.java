/*
 * Empty ISysMsgCore implementation that adds nothing to BaseCore.
 */
package com.pelridor.xchat_core.im.sysmsg;

import com.pelridor.xchat_framework.coremanager.BaseCore;

public class SysMsgCoreImpl extends BaseCore implements ISysMsgCore {
}
