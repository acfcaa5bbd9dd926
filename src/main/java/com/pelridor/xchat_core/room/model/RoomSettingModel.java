package com.pelridor.xchat_core.room.model;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

/**
 * The room's settings as the owner or an admin changes them. A null text is left as it is; the
 * reply of an update is the room as it now is, and everyone in the room gets it too.
 */
public class RoomSettingModel extends BaseMvpModel {

    private static Map<String, String> userParams() {
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = RequestParams.getCommonParams();
        params.put("uid", String.valueOf(authCore.getCurrentUid()));
        params.put("ticket", authCore.getTicket());
        return params;
    }

    private static void putRoomFields(Map<String, String> params, String title, String roomDesc, String roomPwd,
                                      String roomTag, int tagId, String backPic, int giftEffectSwitch, int giftCardSwitch) {
        if (title != null) {
            params.put("title", title);
        }
        if (roomDesc != null) {
            params.put("roomDesc", roomDesc);
        }
        if (roomPwd != null) {
            params.put("roomPwd", roomPwd);
        }
        if (roomTag != null) {
            params.put("roomTag", roomTag);
        }
        if (backPic != null) {
            params.put("backPic", backPic);
        }
        params.put("tagId", String.valueOf(tagId));
        params.put("giftEffectSwitch", String.valueOf(giftEffectSwitch));
        params.put("giftCardSwitch", String.valueOf(giftCardSwitch));
    }

    /** The owner (uid) updates their room. */
    public void updateRoomInfo(String title, String roomDesc, String roomPwd, String roomTag, int tagId, long uid,
                               String ticket, String backPic, int giftEffectSwitch, int giftCardSwitch,
                               HttpClient.ResponseCallback<ServiceResult<RoomInfo>> callback) {
        Map<String, String> params = RequestParams.getCommonParams();
        params.put("uid", String.valueOf(uid));
        params.put("ticket", ticket);
        putRoomFields(params, title, roomDesc, roomPwd, roomTag, tagId, backPic, giftEffectSwitch, giftCardSwitch);
        postRequest(UriProvider.updateRoomInfo(), params, callback);
    }

    /** An admin (uid) updates the room of roomUid. */
    public void updateByAdmin(long roomUid, String title, String roomDesc, String roomPwd, String roomTag, int tagId,
                              long uid, String ticket, String backPic, int giftEffectSwitch, int giftCardSwitch,
                              HttpClient.ResponseCallback<ServiceResult<RoomInfo>> callback) {
        Map<String, String> params = RequestParams.getCommonParams();
        params.put("roomUid", String.valueOf(roomUid));
        params.put("uid", String.valueOf(uid));
        params.put("ticket", ticket);
        putRoomFields(params, title, roomDesc, roomPwd, roomTag, tagId, backPic, giftEffectSwitch, giftCardSwitch);
        postRequest(UriProvider.updateByAdimin(), params, callback);
    }

    /** Sets every mic's charm value of the room roomId back to 0. */
    public void resetRoomCharm(long roomId, HttpClient.ResponseCallback<ServiceResult<String>> callback) {
        Map<String, String> params = userParams();
        params.put("roomId", String.valueOf(roomId));
        postRequest(UriProvider.resetRoomCharm(), params, callback);
    }

    /** status 0 counts charm values in the room roomId, 1 stops counting them. */
    public void openOrCloseCharm(long roomId, int status, HttpClient.ResponseCallback<ServiceResult<String>> callback) {
        Map<String, String> params = userParams();
        params.put("roomId", String.valueOf(roomId));
        params.put("status", String.valueOf(status));
        postRequest(UriProvider.openOrCloseCharm(), params, callback);
    }

    /** status is the count-down's minutes in the room roomId, 0 ends it. */
    public void openOrCloseCountDown(long roomId, int status, HttpClient.ResponseCallback<ServiceResult<String>> callback) {
        Map<String, String> params = userParams();
        params.put("roomId", String.valueOf(roomId));
        params.put("status", String.valueOf(status));
        postRequest(UriProvider.openOrCloseCountDown(), params, callback);
    }

    /** status 1 gives the room roomId the full-server notices, 0 not. */
    public void openOrCloseFullNotice(long roomId, int status, HttpClient.ResponseCallback<ServiceResult<String>> callback) {
        Map<String, String> params = userParams();
        params.put("roomId", String.valueOf(roomId));
        params.put("status", String.valueOf(status));
        postRequest(UriProvider.openOrCloseFullNotice(), params, callback);
    }
}
