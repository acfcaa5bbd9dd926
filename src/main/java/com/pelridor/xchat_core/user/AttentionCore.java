package com.pelridor.xchat_core.user;

import com.pelridor.xchat_framework.coremanager.CoreProxy;

/**
 * The users that a user follows, page by page; results reach {@link AttentionCoreClient}.
 */
public interface AttentionCore extends CoreProxy {

    /**
     * Loads page pageIndex (from 1) of pageSize users that uid follows.
     */
    void getAttentionList(long uid, int pageIndex, int pageSize);
}
