package com.pelridor.xchat_core.room.lotterybox;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.gift.EggGiftInfo;
import com.pelridor.xchat_core.gift.ExplorationProgressInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.gift.IGiftCoreClient;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

/**
 * Gift lottery and the carrot game: the won gifts go to the user's backpack on the server.
 */
public class LotteryBoxCoreImpl extends BaseCore implements ILotteryBoxCore {

    @Override
    public void lotteryRequest(int count, HttpClient.ResponseCallback<ServiceResult<List<EggGiftInfo>>> callback) {
        Map<String, String> params = authParams();
        params.put("count", String.valueOf(count));
        HttpClient.getInstance().post(UriProvider.lotteryRequest(), params, callback);
    }

    /**
     * Asks for today's free draw; when it is granted the gift lists are reloaded, and
     * refreshFreeGift tells the gift screens to show the new backpack.
     */
    @Override
    public void freeGiftRequest() {
        HttpClient.getInstance().post(UriProvider.getFreeGift(), authParams(), new HttpClient.ResponseCallback<ServiceResult<List<EggGiftInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<EggGiftInfo>> response) {
                if (response != null && response.isSuccess()) {
                    CoreManager2.getCore(IGiftCore.class).requestGiftInfos();
                    notifyClients(IGiftCoreClient.class, "refreshFreeGift");
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * Launches sticks in the carrot game.
     *
     * @param position the launch mode the dialog picked (1 single, 2 ten, 4 fifty, 6 custom)
     * @param boxIndex the number of sticks to launch
     */
    @Override
    public void onProtectCarrot(int position, int boxIndex, HttpClient.ResponseCallback<ServiceResult<List<EggGiftInfo>>> callback) {
        Map<String, String> params = authParams();
        params.put("type", String.valueOf(position));
        params.put("count", String.valueOf(boxIndex));
        params.put("roomId", currentRoomId());
        HttpClient.getInstance().post(UriProvider.ProtectCarrot.protectCarrot(), params, callback);
    }

    @Override
    public void getExploreProgress(HttpClient.ResponseCallback<ServiceResult<ExplorationProgressInfo>> callback) {
        Map<String, String> params = authParams();
        params.put("roomId", currentRoomId());
        HttpClient.getInstance().get(UriProvider.ProtectCarrot.getProgress(), params, callback);
    }

    private static String currentRoomId() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        return roomInfo == null ? "" : String.valueOf(roomInfo.getRoomId());
    }

    private static Map<String, String> authParams() {
        Map<String, String> params = RequestParams.getCommonParams();
        IAuthCore authCore = CoreManager2.getCore(IAuthCore.class);
        params.put("uid", String.valueOf(authCore.getCurrentUid()));
        params.put("ticket", authCore.getTicket());
        return params;
    }
}
