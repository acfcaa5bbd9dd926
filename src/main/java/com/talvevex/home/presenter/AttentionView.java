package com.talvevex.home.presenter;

import com.pelridor.xchat_core.user.bean.AttentionInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.erban.libcommon.base.BaseMarker;

import java.util.List;

/**
 * Callbacks for AttentionPresenter, all of them empty defaults. showAttentionList receives the
 * full ServiceResult rather than an unwrapped list.
 */
public interface AttentionView extends BaseMarker {
    default void onFollowSuccess(int pos) {
    }

    default void showAttentionList(ServiceResult<List<AttentionInfo>> result) {
    }

    default void onAttentionError(String message) {
    }

    default void onFollowError(String message) {
    }
}
