/*
 * Implements the message core with only what BaseCore already provides.
 */
package com.pelridor.xchat_core.msg;

import com.pelridor.xchat_framework.coremanager.BaseCore;

public class MsgCoreImpl extends BaseCore implements ImsgCore {
}
