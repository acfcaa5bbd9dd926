/*
 * Sends face animations to the current room over the reused socket and tracks how long the user's
 * own face stays on screen. The face list is fetched over HTTP when the core is built, and fetched
 * again when the play-together face is asked for but missing. The loading flag keeps those fetches
 * from overlapping. Each send path builds a JSON array of per-user entries with faceEntry and
 * hands it to send. send wraps the array with the fixed first/second codes, sets showingUntil and
 * posts the message.
 */
package com.pelridor.xchat_core.room.face;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.ReUsedSocketManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.JsonMap;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FaceCoreImpl extends BaseCore implements IFaceCore {

    /**
     * The first and second codes of the custom message; they match the attachment shape IFaceCore
     * documents.
     */
    private static final int FIRST_FACE = 9;
    private static final int SECOND_FACE = 91;
    /**
     * Used, in milliseconds, when a face isn't in the loaded list or its display time is zero or
     * less.
     */
    private static final long DEFAULT_DISPLAY_TIME = 3000;

    private final Random random = new Random();
    /**
     * Starts empty, so findFace and getPlayTogetherFace find nothing until the first fetch
     * returns.
     */
    private List<FaceInfo> faces = new ArrayList<>();
    private boolean loading;
    /**
     * Wall-clock milliseconds until which the user's last sent face counts as showing; 0 until the
     * first send.
     */
    private long showingUntil;

    public FaceCoreImpl() {
        requestFaceList();
    }

    private void requestFaceList() {
        if (loading) {
            return;
        }
        loading = true;
        HttpClient.getInstance().get(UriProvider.getFaceList(), RequestParams.getCommonParams(),
                new HttpClient.ResponseCallback<ServiceResult<List<FaceInfo>>>() {
                    @Override
                    public void onResponse(ServiceResult<List<FaceInfo>> response) {
                        loading = false;
                        // Only a successful response carrying data replaces the list, so a failed
                        // fetch keeps the faces already loaded.
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            faces = response.getData();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        loading = false;
                    }
                });
    }

    private FaceInfo findFace(int faceId) {
        for (FaceInfo face : faces) {
            if (face.getId() == faceId) {
                return face;
            }
        }
        return null;
    }

    @Override
    public boolean isShowingFace() {
        return System.currentTimeMillis() < showingUntil;
    }

    @Override
    public FaceInfo getPlayTogetherFace() {
        for (FaceInfo face : faces) {
            if (face.isPlayTogether()) {
                return face;
            }
        }
        // With no play-together face loaded, a refetch starts. The caller gets null now and must
        // ask again later.
        requestFaceList();
        return null;
    }

    @Override
    public void sendAllFace(FaceInfo face) {
        if (face == null) {
            return;
        }
        JSONArray list = new JSONArray();
        AvRoomDataManager manager = AvRoomDataManager.get();
        for (int i = 0; i < manager.mMicQueueMemberMap.size(); i++) {
            RoomQueueInfo seat = manager.mMicQueueMemberMap.valueAt(i);
            if (seat == null || seat.mChatRoomMember == null) {
                continue;
            }
            // Each seated member gets an independent draw: with resultCount 6 the index is 0 to 5.
            // A face with no results sends an empty index array.
            int[] result = face.getResultCount() > 0 ? new int[]{random.nextInt(face.getResultCount())} : new int[0];
            list.put(faceEntry(seat.mChatRoomMember.getAccount(), seat.mChatRoomMember.getNick(), face.getId(), result));
        }
        // With no seated member nothing is sent and showingUntil is left unchanged.
        if (list.length() > 0) {
            send(list, true, face.getDisplayTime());
        }
    }

    @Override
    public void sendRoomMatchFace(boolean confirmed, int[] numbers, int faceId) {
        sendMine(faceId, numbers, confirmed);
    }

    @Override
    public void sendRoomMatchAbandon(int faceId) {
        sendMine(faceId, new int[0], true);
    }

    private void sendMine(int faceId, int[] result, boolean confirmed) {
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        JSONArray list = new JSONArray();
        // The nick is null when the login user isn't cached, but the uid still comes from the auth
        // core.
        list.put(faceEntry(String.valueOf(uid), userInfo == null ? null : userInfo.getNick(), faceId, result));
        FaceInfo face = findFace(faceId);
        send(list, confirmed, face == null ? DEFAULT_DISPLAY_TIME : face.getDisplayTime());
    }

    private static JSONObject faceEntry(String account, String nick, int faceId, int[] result) {
        JSONObject entry = new JSONObject();
        try {
            // The account must be numeric. A parse failure is caught and rethrown as
            // IllegalArgumentException, which aborts the whole send.
            entry.put("uid", Long.parseLong(account));
            entry.put("nick", nick);
            entry.put("faceId", faceId);
            JSONArray indexes = new JSONArray();
            for (int n : result) {
                indexes.put(n);
            }
            entry.put("resultIndexes", indexes);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return entry;
    }

    private void send(JSONArray faceList, boolean confirmed, long displayTime) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Without a current room nothing is sent, and showingUntil keeps its old value.
        if (roomInfo == null) {
            return;
        }
        JsonMap data = new JsonMap();
        data.put("faces", faceList);
        data.put("confirmed", confirmed);
        JsonMap custom = new JsonMap();
        custom.put("first", FIRST_FACE);
        custom.put("second", SECOND_FACE);
        custom.put("data", data);
        // Set before the socket send: at now 10000 with displayTime 0, showingUntil becomes 13000.
        showingUntil = System.currentTimeMillis() + (displayTime > 0 ? displayTime : DEFAULT_DISPLAY_TIME);
        ReUsedSocketManager.get().sendCustomMessage(roomInfo.getRoomId(), custom, null);
    }
}
