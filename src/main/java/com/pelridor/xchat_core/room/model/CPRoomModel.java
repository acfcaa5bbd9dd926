/*
 * Sends mic-seat changes for a CP game room to the server for the host. Each public method fixes a
 * state value and passes the work to one of two private helpers. Each helper starts from the
 * common request params and adds position, state, roomUid, ticket and the signed-in uid from
 * IAuthCore. It then posts through the shared HttpClient, and the callback receives the response.
 * Lock and unlock post to the lock endpoint, while open and close post to the operate endpoint.
 */
package com.pelridor.xchat_core.room.model;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;

import java.util.Map;

/**
 * 游戏房，主播操作CP成员麦
 */
public class CPRoomModel extends RoomBaseModel {


    // lock mic position
    public void lockMicroPhone(int position, String preUid, String targetUid, HttpClient.ResponseCallback callback) {
        // Lock passes state "1" and unlock passes "0", both already strings, so the helper adds
        // them unchanged.
        operateMicroPhone(position, "1", preUid, targetUid, callback);
    }

    // unlock mic position
    public void unLockMicroPhone(int position, String preUid, String targetUid, HttpClient.ResponseCallback callback) {
        operateMicroPhone(position, "0", preUid, targetUid, callback);
    }

    private void operateMicroPhone(int position, String lock, String preUid, String targetUid, HttpClient.ResponseCallback callback) {
        Map<String, String> params = RequestParams.getCommonParams();
        params.put("position", position + "");
        params.put("state", lock);
        params.put("roomUid", preUid);
        // The caller's preUid is sent as roomUid, and targetUid is sent as the ticket value.
        params.put("ticket", targetUid);
        params.put("uid", "" + CoreManager2.getCore(IAuthCore.class).getCurrentUid());
        HttpClient.getInstance().post(UriProvider.getlockMicroPhone(), params, callback);
    }

    /**
     * CP游戏房 open mic position
     *
     * @param position
     * @param uid
     * @param callback
     */
    public void openMicroPhone(int position, long uid, HttpClient.ResponseCallback callback) {
        // Open uses state 0 and close uses 1, and the ticket is read from IAuthCore at call time
        // instead of coming from the caller.
        openOrCloseMicroPhone(position, 0, uid, CoreManager2.getCore(IAuthCore.class).getTicket(), callback);
    }


    /**
     * CP游戏房 close mic position
     *
     * @param position
     * @param uid
     * @param callback
     */
    public void closeMicroPhone(int position, long uid, HttpClient.ResponseCallback callback) {
        openOrCloseMicroPhone(position, 1, uid, CoreManager2.getCore(IAuthCore.class).getTicket(), callback);
    }

    private void openOrCloseMicroPhone(int position, int state, long uid, String ticket, HttpClient.ResponseCallback callback) {
        Map<String, String> params = RequestParams.getCommonParams();
        params.put("position", "" + position);
        // The int state and long uid become strings by concatenation, so state 0 is sent as "0".
        params.put("state", state + "");
        params.put("roomUid", "" + uid);
        params.put("ticket", ticket);
        params.put("uid", "" + CoreManager2.getCore(IAuthCore.class).getCurrentUid());
        HttpClient.getInstance().post(UriProvider.operateMicroPhone(), params, callback);
    }
}
