package com.pelridor.xchat_core.room.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.view.IRoomSettingView;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves the room's settings that the room screens edit.
 */
public class RoomSettingPresenter extends BasePresenter<IRoomSettingView> {

    /**
     * Saves content as roomInfo's welcome tip through url (the owner's or the admins' update);
     * the room info that comes back becomes the current room's.
     */
    public void saveRoomWelcomeTip(String content, RoomInfo roomInfo, String url) {
        Map<String, String> fields = new HashMap<>();
        fields.put("roomTips", content);
        saveRoomInfo(fields, roomInfo, url);
    }

    /**
     * Saves the room texts in fields (roomTips, playInfo, roomDesc, roomNotice ...) of roomInfo
     * through url (the owner's or the admins' update), reporting as saveRoomWelcomeTip does.
     */
    public void saveRoomInfo(Map<String, String> fields, RoomInfo roomInfo, String url) {
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = RequestParams.getCommonParams();
        params.put("uid", String.valueOf(authCore.getCurrentUid()));
        params.put("ticket", authCore.getTicket());
        params.put("roomUid", String.valueOf(roomInfo.getUid()));
        params.putAll(fields);
        HttpClient.getInstance().post(url, params, new HttpClient.ResponseCallback<ServiceResult<RoomInfo>>() {
            @Override
            public void onResponse(ServiceResult<RoomInfo> response) {
                if (response != null && response.isSuccess()) {
                    if (response.getData() != null) {
                        AvRoomDataManager.get().mCurrentRoomInfo = response.getData();
                    }
                    if (getMvpView() != null) {
                        getMvpView().onSaveRoomWelcomeTipSuccessView();
                    }
                } else if (getMvpView() != null) {
                    getMvpView().onSaveRoomWelcomeTipFailView(response == null ? "保存失败" : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onSaveRoomWelcomeTipFailView("网络异常，请稍后重试");
                }
            }
        });
    }
}
