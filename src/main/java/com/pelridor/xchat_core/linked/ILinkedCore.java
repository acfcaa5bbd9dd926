package com.pelridor.xchat_core.linked;

import com.pelridor.xchat_framework.coremanager.CoreProxy;

/**
 * Keeps the deep link the app was opened with (LinkedME), for registration (channel, sharer) and
 * for entering the linked room.
 */
public interface ILinkedCore extends CoreProxy {

    /** The latest deep link's info, or null when the app was not opened from one. */
    LinkedInfo getLinkedInfo();

    /**
     * Stores a newly received deep link; {@link ILinkedCoreClient} hears of it at once when a
     * user is signed in, otherwise onLinkedInfoUpdateNotLogin asks for a login first.
     */
    void updateLinkedInfo(LinkedInfo linkedInfo);
}
