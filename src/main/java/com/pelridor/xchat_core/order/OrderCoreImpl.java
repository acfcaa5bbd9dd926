/*
 * Implements the order core with only what BaseCore already provides.
 */
package com.pelridor.xchat_core.order;

import com.pelridor.xchat_framework.coremanager.BaseCore;

public class OrderCoreImpl extends BaseCore implements IOrderCore {
}
