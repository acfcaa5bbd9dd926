/*
 * Callbacks for ranking screens; every method has an empty default, so an implementer overrides
 * only the results it displays and silently ignores the rest.
 */
package com.talvevex.twxq.ranking;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.xchat_core.bean.RankingInfo;
import com.pelridor.xchat_core.bean.UserLevelInfo;

import java.util.List;

public interface RankingView extends BaseMarker {
    default void showRanking(List<RankingInfo> rankings) {
    }

    default void showUserLevel(UserLevelInfo userLevelInfo) {
    }

    default void showFailure(String tips) {
    }

    default void showError(String error) {
    }
}
