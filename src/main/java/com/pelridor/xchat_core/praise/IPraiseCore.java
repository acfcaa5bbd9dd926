/*
 * Declares praise operations keyed by user uid as a CoreProxy interface; every method except
 * checkIsPraised returns void, so only that one gives its answer directly.
 */
package com.pelridor.xchat_core.praise;

import com.pelridor.xchat_framework.coremanager.CoreProxy;

public interface IPraiseCore extends CoreProxy {

    /**
     * 点赞对方号
     */
    void praise(long uid);

    /**
     * 取消对方号点赞
     */
    void cancelPraise(long uid, boolean isHintSingleHxmChat);

    /**
     * Unlike the other methods it takes two uids, and it returns nothing.
     */
    void isPraised(long uid, long toUid);

    /**
     * 检查 对方号是非已赞过
     */
    boolean checkIsPraised(long uid);

    /**
     * 获取所有赞过对方号的有缘号
     *
     * @param uid
     * @param page
     */
    void getAllFans(long uid, int page, int pageSize);

    void deleteLike(long unlikeUid);
}
