/*
 * Holds only the latest deep link in memory and announces it to ILinkedCoreClient listeners. The
 * callback is chosen by whether IAuthCore currently has a ticket.
 */
package com.pelridor.xchat_core.linked;

import android.text.TextUtils;

import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

public class LinkedCoreImpl extends BaseCore implements ILinkedCore {

    private LinkedInfo linkedInfo;

    @Override
    public LinkedInfo getLinkedInfo() {
        return linkedInfo;
    }

    @Override
    public void updateLinkedInfo(LinkedInfo linkedInfo) {
        this.linkedInfo = linkedInfo;
        // A null or empty ticket counts as signed out. The link is stored either way, so
        // getLinkedInfo can still return it after login.
        if (TextUtils.isEmpty(CoreManager2.getCore(IAuthCore.class).getTicket())) {
            notifyClients(ILinkedCoreClient.class, "onLinkedInfoUpdateNotLogin");
        } else {
            notifyClients(ILinkedCoreClient.class, "onLinkedInfoUpdate", linkedInfo);
        }
    }
}
