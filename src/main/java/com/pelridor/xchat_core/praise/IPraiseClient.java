package com.pelridor.xchat_core.praise;

import com.pelridor.xchat_core.user.bean.AttentionInfo;
import com.pelridor.xchat_framework.coremanager.ICoreClient;

import java.util.List;

/**
 * Events of {@link IPraiseCore}; "praise" is following a user.
 */
public interface IPraiseClient extends ICoreClient {

    void onPraise(long uid);

    void onPraiseFaith(String error);

    /**
     * @param isHint the flag the caller passed to cancelPraise: true when the unfollow was asked
     *               for by the user and should be confirmed to them
     */
    void onCanceledPraise(long uid, boolean isHint);

    void onCanceledPraiseFaith(String error);

    void onIsLiked(boolean isLiked, long uid);

    void onIsLikedFail(String error);

    void onGetAllFans(List<AttentionInfo> list, int page);

    void onGetAllFansFail(String error, int page);
}
