/*
 * Callbacks that MallFriendPresenter drives: the goods page, a completed send, a send failure
 * message, and a load failure wrapped as an Exception.
 */
package com.talvevex.twxq.mall;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.xchat_core.user.bean.MallFriendGoodsBean;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public interface MallFriendView extends BaseMarker {
    void showFriendGoods(ServiceResult<List<MallFriendGoodsBean>> friendGoodsBeanList);

    void onActionSucceeded();

    void showError(String errorMessage);

    void showLoadError(Exception e);
}
