/*
 * An empty core that adds no members to BaseCore or IRealmCore.
 */
package com.pelridor.xchat_core.realm;

import com.pelridor.xchat_framework.coremanager.BaseCore;

public class RealmCoreImpl extends BaseCore implements IRealmCore {
}
