package com.pelridor.xchat_core.room.model;

import com.pelridor.erban.libcommon.callback.ResultCallback;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.gift.PublicMicroInfo;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_core.room.bean.FriendApplyDetailInfo;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.im.IMReportResult;

import java.util.List;
import java.util.Map;

/**
 * The mic seats and the mic-in list (排麦) of the current room, and what the room screens read
 * about its members. Every change is made by the server, which sends the new seats or list to
 * everyone in the room.
 */
public class RoomBaseModel extends BaseMvpModel {

    /** The acting user's uid and ticket, and the current room. */
    private static Map<String, String> userParams() {
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = RequestParams.getCommonParams();
        params.put("uid", String.valueOf(authCore.getCurrentUid()));
        params.put("ticket", authCore.getTicket());
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            params.put("roomId", String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()));
        }
        return params;
    }

    private void post(String url, Map<String, String> params, final ResultCallback<String> callback) {
        postRequest(url, params, new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                if (callback == null) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    callback.onSuccess(response.getMessage());
                } else {
                    callback.onFail(response == null ? -1 : response.getCode(), response == null ? null : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onFail(-1, e.getMessage());
                }
            }
        });
    }

    /**
     * Puts uid on the seat micPosition of the room roomId: the user's own move, or the owner or an
     * admin placing someone (isOwnerUpMic: the owner placing themselves).
     */
    public void upMicroPhone(int micPosition, String uid, String roomId, boolean isOwnerUpMic, ResultCallback<String> callback) {
        Map<String, String> params = userParams();
        params.put("position", String.valueOf(micPosition));
        params.put("targetUid", uid);
        params.put("roomId", roomId);
        params.put("ownerUp", String.valueOf(isOwnerUpMic));
        post(UriProvider.upMicroPhone(), params, callback);
    }

    /** Takes uid off their seat and out of the mic-in list. */
    public void downMicroPhone(int uid, ResultCallback<String> callback) {
        Map<String, String> params = userParams();
        params.put("targetUid", String.valueOf(uid));
        post(UriProvider.downMicroPhone(), params, callback);
    }

    /** The owner or an admin sets the room's queue mode (needQueueUp: ordinary users queue to go up). */
    public void setNeedQueueUp(boolean needQueueUp) {
        Map<String, String> params = userParams();
        params.put("status", needQueueUp ? "1" : "0");
        post(UriProvider.openOrCloseQueueUp(), params, null);
    }

    /** The members on the current room's blacklist (the owner's or an admin's). */
    public void getBlackList(HttpClient.ResponseCallback<ServiceResult<List<IMChatRoomMember>>> callback) {
        getRequest(UriProvider.getRoomBlackList(), userParams(), callback);
    }

    /** Puts account on the current room's blacklist (isAdd: put out and kept out) or takes them off. */
    public void markBlackList(String account, boolean isAdd, ResultCallback<String> callback) {
        Map<String, String> params = userParams();
        params.put("targetUid", account);
        params.put("opt", isAdd ? "1" : "0");
        post(UriProvider.setRoomBlack(), params, callback);
    }

    /** The owner or an admin puts uid on the seat micPosition. */
    public void inviteMicroPhone(long uid, int micPosition) {
        Map<String, String> params = userParams();
        params.put("targetUid", String.valueOf(uid));
        params.put("position", String.valueOf(micPosition));
        post(UriProvider.inviteMicroPhone(), params, null);
    }

    /** Adds uid (type 1) to the mic-in list of the room roomId, or (any other type) takes uid out. */
    public void updateQueueEx(int uid, String roomId, ResultCallback<String> callback, UserInfo userInfo, int type) {
        Map<String, String> params = userParams();
        params.put("targetUid", String.valueOf(userInfo != null ? userInfo.getUid() : uid));
        params.put("roomId", roomId);
        params.put("type", String.valueOf(type));
        post(UriProvider.updateMicInList(), params, callback);
    }

    /**
     * Gives account's entry of the mic-in list the time time (the list is in time order, so an
     * earlier time moves it up); addIfAbsent adds the entry when account isn't in the list.
     */
    public void updataQueueExBySdk(int micPosition, String account, ResultCallback<String> callback, long time, boolean addIfAbsent) {
        Map<String, String> params = userParams();
        params.put("targetUid", account);
        params.put("position", String.valueOf(micPosition));
        params.put("time", String.valueOf(time));
        params.put("addIfAbsent", String.valueOf(addIfAbsent));
        post(UriProvider.updateMicInListTime(), params, callback);
    }

    /** Those of the users uids (comma separated) who are in the current room. */
    public void getMembersByIds(String uids, HttpClient.ResponseCallback<IMReportResult<List<IMChatRoomMember>>> callback) {
        Map<String, String> params = userParams();
        params.put("accounts", uids);
        getRequest(UriProvider.getRoomMembersByIds(), params, callback);
    }

    /** The headwear and mic effects of the members on the mics of roomUid's room. */
    public void getRoomPublicInfo(String roomUid, HttpClient.ResponseCallback<IMReportResult<PublicMicroInfo>> callback) {
        Map<String, String> params = RequestParams.getCommonParams();
        params.put("roomUid", roomUid);
        getRequest(UriProvider.getRoomPublicInfo(), params, callback);
    }

    /** The best-friend applications waiting for the user's answer. */
    public void getFriendApply(HttpClient.ResponseCallback<ServiceResult<List<FriendApplyDetailInfo>>> callback) {
        getRequest(UriProvider.getFriendApply(), userParams(), callback);
    }
}
