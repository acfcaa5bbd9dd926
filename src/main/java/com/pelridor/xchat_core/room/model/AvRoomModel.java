package com.pelridor.xchat_core.room.model;

import com.pelridor.erban.libcommon.callback.ResultCallback;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.ReUsedSocketManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.manager.RtcEngineManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.im.IMProCallBack;
import com.pelridor.xchat_framework.im.IMReportBean;

import java.util.Map;

/**
 * Entering and leaving a room: the room's info, the room's channel on the app's socket (the user
 * becomes an online member and gets its seats and messages) and its audio.
 */
public class AvRoomModel extends BaseMvpModel {

    /** The room whose owner is roomUid, as the user sees it; null data when there is none. */
    public void getRoomInfo(long roomUid, final ResultCallback<RoomInfo> callback) {
        Map<String, String> params = RequestParams.getCommonParams();
        params.put("uid", String.valueOf(roomUid));
        params.put("visitorUid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        getRequest(UriProvider.getRoomInfo(), params, new HttpClient.ResponseCallback<ServiceResult<RoomInfo>>() {
            @Override
            public void onResponse(ServiceResult<RoomInfo> response) {
                if (response != null && response.isSuccess()) {
                    callback.onSuccess(response.getData());
                } else {
                    callback.onFail(response == null ? -1 : response.getCode(), response == null ? null : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                callback.onFail(-1, "网络异常，请稍后重试");
            }
        });
    }

    /**
     * Enters roomInfo's room, leaving the room the user is in first. On success the room's info,
     * seats and mic-in list are in {@link AvRoomDataManager}, the audio channel is joined and the
     * callback gets the room; whoever shows the room sends room event 1 once its page is up.
     */
    public void enterRoom(final RoomInfo roomInfo, final ResultCallback<RoomInfo> callback) {
        RoomInfo current = AvRoomDataManager.get().mCurrentRoomInfo;
        if (current != null && current.getRoomId() != roomInfo.getRoomId()) {
            exitRoom(null);
        }
        AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;
        ReUsedSocketManager.get().enterChatRoom(roomInfo.getRoomId(), new IMProCallBack() {
            @Override
            public void onSuccessPro(IMReportBean imReportBean) {
                IMReportBean.ReportData report = imReportBean.getReportData();
                if (report.errno != 0) {
                    AvRoomDataManager.get().release();
                    if (callback != null) {
                        callback.onFail(report.errno, report.errmsg);
                    }
                    return;
                }
                RoomInfo entered = AvRoomDataManager.get().mCurrentRoomInfo;
                long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
                UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
                RtcEngineManager.get().startRtcEngine(uid, userInfo == null ? null : userInfo.getNick(),
                        String.valueOf(entered.getRoomId()));
                if (callback != null) {
                    callback.onSuccess(entered);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                AvRoomDataManager.get().release();
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Leaves the current room: off the room's channel (and its seat), out of its audio; the room
     * is forgotten, room event 20 is sent and the callback (may be null) succeeds.
     */
    public void exitRoom(ResultCallback<String> callback) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            ReUsedSocketManager.get().exitChatRoom(roomInfo.getRoomId(), null);
            RtcEngineManager.get().leaveChannel();
            AvRoomDataManager.get().release();
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(20));
        }
        if (callback != null) {
            callback.onSuccess(roomInfo == null ? null : String.valueOf(roomInfo.getRoomId()));
        }
    }
}
