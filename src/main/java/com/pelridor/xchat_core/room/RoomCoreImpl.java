/*
 * Sends three room requests and turns each reply into an IRoomCoreClient event by name. A reply
 * that is null, unsuccessful or, for reopenRoom, without data goes to the matching fail event.
 * When there is no reply object the fail event gets code -1 and fixed fallback text. Network
 * errors send fixed text and drop the exception. roomType is never sent to the server in
 * requestMyRoomInfo; it is only echoed back so listeners can tell which request answered.
 */
package com.pelridor.xchat_core.room;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

public class RoomCoreImpl extends BaseCore implements IRoomCore {

    @Override
    public void requestMyRoomInfo(final int roomType) {
        // The signed-in user is both the room owner and the visitor here, so this can only ask for
        // the user's own room.
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = RequestParams.getCommonParams();
        params.put("uid", String.valueOf(authCore.getCurrentUid()));
        params.put("visitorUid", String.valueOf(authCore.getCurrentUid()));
        HttpClient.getInstance().get(UriProvider.getRoomInfo(), params, new HttpClient.ResponseCallback<ServiceResult<RoomInfo>>() {
            @Override
            public void onResponse(ServiceResult<RoomInfo> response) {
                if (response != null && response.isSuccess()) {
                    // The data goes out unchecked and may be null, for example for a user with no
                    // room.
                    notifyClients(IRoomCoreClient.class, "onGetMyRoomInfo", response.getData(), roomType);
                } else {
                    notifyClients(IRoomCoreClient.class, "onGetMyRoomInfoFail",
                            response == null ? -1 : response.getCode(), response == null ? "获取房间信息失败" : response.getMessage(), roomType);
                }
            }

            @Override
            public void onError(Exception e) {
                // Network failures also use code -1, so listeners can't tell them apart from a
                // null reply by code alone.
                notifyClients(IRoomCoreClient.class, "onGetMyRoomInfoFail", -1, "网络异常，请稍后重试", roomType);
            }
        });
    }

    @Override
    public void reopenRoom(long uid, int roomType) {
        Map<String, String> params = RequestParams.getCommonParams();
        params.put("uid", String.valueOf(uid));
        // The ticket is that of the signed-in user even when uid is another user's.
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        params.put("type", String.valueOf(roomType));
        HttpClient.getInstance().post(UriProvider.openRoom(), params, new HttpClient.ResponseCallback<ServiceResult<RoomInfo>>() {
            @Override
            public void onResponse(ServiceResult<RoomInfo> response) {
                // Unlike the other two requests, success here also needs non-null data, so a
                // successful reply without a room becomes onOpenRoomFail with the server's code
                // and message.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    notifyClients(IRoomCoreClient.class, "onOpenRoom", response.getData());
                } else {
                    notifyClients(IRoomCoreClient.class, "onOpenRoomFail",
                            response == null ? -1 : response.getCode(), response == null ? "开房失败" : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                // This uses the one-argument onOpenRoomFail overload, so listeners must implement
                // both overloads to hear every failure.
                notifyClients(IRoomCoreClient.class, "onOpenRoomFail", "网络异常，请稍后重试");
            }
        });
    }

    @Override
    public void getUserRoom(long uid) {
        Map<String, String> params = RequestParams.getCommonParams();
        // No ticket or current uid is sent, so the lookup depends only on the target uid.
        params.put("uid", String.valueOf(uid));
        HttpClient.getInstance().get(UriProvider.getUserRoom(), params, new HttpClient.ResponseCallback<ServiceResult<RoomInfo>>() {
            @Override
            public void onResponse(ServiceResult<RoomInfo> response) {
                if (response != null && response.isSuccess()) {
                    // The data may be null, which listeners read as uid being in no room.
                    notifyClients(IRoomCoreClient.class, "onGetUserRoom", response.getData());
                } else {
                    notifyClients(IRoomCoreClient.class, "onGetUserRoomFail", response == null ? "查询失败" : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IRoomCoreClient.class, "onGetUserRoomFail", "网络异常，请稍后重试");
            }
        });
    }
}
