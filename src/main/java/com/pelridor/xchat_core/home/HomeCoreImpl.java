/*
 * Implements IHomeCore, which declares no methods, and adds nothing to BaseCore.
 */
package com.pelridor.xchat_core.home;

import com.pelridor.xchat_framework.coremanager.BaseCore;

public class HomeCoreImpl extends BaseCore implements IHomeCore {
}
