package com.talvevex.twxq.model.home;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_core.redpacket.bean.RedPacketInfoV2;
import com.pelridor.xchat_core.user.bean.NewRecommendBean;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

/**
 * The main screen's model: what a new user is welcomed with; leaving the room goes through
 * AvRoomModel.
 */
public class MainModel extends BaseMvpModel {

    /**
     * The user recommended to the signed-in user while it is new; fails for a user no longer new
     * or when there is no one to recommend.
     */
    public void getNewUserRecommend(HttpClient.ResponseCallback<ServiceResult<NewRecommendBean>> callback) {
        getRequest(UriProvider.getNewUserRecommend(), authParams(), callback);
    }

    /**
     * Gives the signed-in user, while it is new, the new-user red packet.
     */
    public void getNewUserRedPacket(HttpClient.ResponseCallback<ServiceResult<RedPacketInfoV2>> callback) {
        postRequest(UriProvider.getNewUserRedPacket(), authParams(), callback);
    }
}
