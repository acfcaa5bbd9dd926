package com.pelridor.xchat_core.im.message;

import com.pelridor.xchat_framework.coremanager.CoreProxy;

/**
 * The user's P2P messages: incoming messages and recent-contact changes are sent to
 * {@link IIMMessageCoreClient}.
 */
public interface IIMMessageCore extends CoreProxy {

    /** The number of unread P2P messages. */
    int queryUnreadMsg();
}
