package com.pelridor.xchat_core.home.view;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.xchat_core.redpacket.bean.RedPacketInfoV2;
import com.pelridor.xchat_core.user.bean.NewRecommendBean;

/**
 * The main screen, as its presenter sees it.
 */
public interface IMainView extends BaseMarker {

    /** The current room has been left. */
    void exitRoom();

    void onNewUserRecommendSuccessView(NewRecommendBean bean);

    void onNewUserRecommendFailView(RedPacketInfoV2 info);
}
