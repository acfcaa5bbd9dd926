/*
 * Reads the current room from AvRoomDataManager's shared mCurrentRoomInfo and its owner from
 * IUserCore's cache, and posts two room actions to the server: the public-screen switch and the
 * answer to a best-friend apply. The switch changes the room object it captured and sends a system
 * notice through IMNetEaseManager only after the server accepts; its failures are only logged. The
 * apply answer reports its outcome to IAVRoomCoreClient listeners.
 */
package com.pelridor.xchat_core.im.avroom;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.LogUtil;

import java.util.Map;

public class AVRoomCoreImpl extends BaseCore implements IAVRoomCore {

    private static final String TAG = "AVRoomCoreImpl";

    @Override
    public UserInfo getRoomOwner() {
        // The shared field is read once into a local, so the null check and the uid come from the
        // same object; the owner comes from the cache only, with no request.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        return roomInfo == null ? null : CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(roomInfo.getUid());
    }

    @Override
    public void changeRoomMsgFilter(boolean isRoomOwner, final int status, String ticket, final long uid) {
        // Captured before the request, so the success callback changes this object even if the
        // current room has changed since. Without a current room nothing is sent and no event
        // fires.
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        Map<String, String> params = RequestParams.getCommonParams();
        params.put("uid", String.valueOf(uid));
        params.put("ticket", ticket);
        params.put("roomId", String.valueOf(roomInfo.getRoomId()));
        params.put("status", String.valueOf(status));
        HttpClient.getInstance().post(UriProvider.changeRoomMsgFilter(), params, new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                if (response != null && response.isSuccess()) {
                    // Local state changes only after the server accepts, so a refused switch
                    // leaves the room as it was.
                    roomInfo.setPublicChatSwitch(status);
                    // Status 1 picks notice 154 and any other status picks 153.
                    IMNetEaseManager.get().systemNotificationBySdk(uid, status == 1 ? 154 : 153, -1);
                } else {
                    // Refusals and errors reach no listener; they are only logged.
                    LogUtil.d(TAG, "public screen switch refused: " + (response == null ? null : response.getMessage()));
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtil.d(TAG, "public screen switch failed: " + e);
            }
        });
    }

    @Override
    public void respondFriendApply(int giftId, long roomId, long sendUid, int result) {
        // The acting user's uid and ticket go with the request, while sendUid names the user who
        // made the apply.
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = RequestParams.getCommonParams();
        params.put("uid", String.valueOf(authCore.getCurrentUid()));
        params.put("ticket", authCore.getTicket());
        params.put("giftId", String.valueOf(giftId));
        params.put("roomId", String.valueOf(roomId));
        params.put("sendUid", String.valueOf(sendUid));
        params.put("result", String.valueOf(result));
        HttpClient.getInstance().post(UriProvider.respondFriendApply(), params, new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                if (response != null && response.isSuccess()) {
                    notifyClients(IAVRoomCoreClient.class, "onRespondFriendApplySuccess");
                } else {
                    // A null response becomes an exception with a fixed message, so both refusal
                    // branches hand listeners an Exception object.
                    notifyClients(IAVRoomCoreClient.class, "onRespondFriendApplyFail",
                            new Exception(response == null ? "操作失败" : response.getMessage()));
                }
            }

            @Override
            public void onError(Exception e) {
                // Request errors pass the original exception to the same fail event.
                notifyClients(IAVRoomCoreClient.class, "onRespondFriendApplyFail", e);
            }
        });
    }
}
