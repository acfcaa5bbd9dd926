/*
 * requestGiftInfos replaces the shared giftInfos list with the server's catalogue, and every
 * lookup filters that list, so lookups give empty results or null until a load succeeds. Each
 * public send method funnels into sendGift with a fixed or passed type, a whole-mic flag, a moment
 * id and an optional success callback. sendGift joins the target uids and posts the send; on
 * success it calls onGiftSent before the callback. Refusals are split by code into recharge,
 * backpack, expiry, verification or generic failure events.
 */
package com.pelridor.xchat_core.gift;

import android.os.Handler;
import android.text.TextUtils;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.common.ICommonClient;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Keeps the last loaded gift catalogue and sends gifts. A send answers with the sender's new
 * balances, which go to IPayCore; a backpack send also lowers the local backpack counts.
 */
public class GiftCoreImpl extends BaseCore implements IGiftCore {

    /** The server's refusal codes that the gift panel answers with its own prompts. */
    public static final int CODE_NOT_ENOUGH_BALANCE = 2103;
    /**
     * sendGift turns this code into onGiftMysteryNotEnough, while 2103 goes to ICommonClient as
     * onRecieveNeedRecharge instead.
     */
    public static final int CODE_PURSE_NOT_ENOUGH = 2104;
    public static final int CODE_GIFT_PAST_DUE = 2105;

    /**
     * TYPE_BACKPACK is compared with a send's type argument and TYPE_COIN with a gift's giftType;
     * TYPE_LUCKY serves as both the type of a lucky send and a catalogue giftType.
     */
    private static final int TYPE_BACKPACK = 3;
    private static final int TYPE_COIN = 5;
    private static final int TYPE_FRIEND = 6;
    private static final int TYPE_LUCKY = 999;

    /**
     * Starts empty, not null, so the lookups work before the first load; each successful load
     * replaces it whole, and onGiftSent edits the backpack counts inside it in place.
     */
    private List<GiftInfo> giftInfos = new ArrayList<>();

    @Override
    public void requestGiftInfos() {
        Map<String, String> params = RequestParams.getCommonParams();
        IAuthCore authCore = CoreManager2.getCore(IAuthCore.class);
        // A uid of 0 or less counts as logged out, and the catalogue is then asked for with only
        // the common parameters.
        if (authCore != null && authCore.getCurrentUid() > 0) {
            params.put("uid", String.valueOf(authCore.getCurrentUid()));
            params.put("ticket", authCore.getTicket());
        }
        HttpClient.getInstance().get(UriProvider.getGiftList(), params, new HttpClient.ResponseCallback<ServiceResult<List<GiftInfo>>>() {

            @Override
            public void onResponse(ServiceResult<List<GiftInfo>> response) {
                // A failed or empty load keeps the previous list and tells no listener; onError
                // below is silent too.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    giftInfos = response.getData();
                    notifyClients(IGiftCoreClient.class, "onRequestGiftList", giftInfos);
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    @Override
    public List<GiftInfo> getGiftInfosByType(int type) {
        List<GiftInfo> gifts = new ArrayList<>();
        // Each call scans the loaded list and builds a new result list, so callers may change the
        // list without touching the catalogue, though the GiftInfo objects in it are shared.
        for (GiftInfo giftInfo : giftInfos) {
            if (giftInfo.getGiftType() == type) {
                gifts.add(giftInfo);
            }
        }
        return gifts;
    }

    @Override
    public List<GiftInfo> getGiftBackpackInfo() {
        List<GiftInfo> gifts = new ArrayList<>();
        for (GiftInfo giftInfo : giftInfos) {
            // A count of 0 or below leaves a gift out, so a gift whose last copy was sent from the
            // backpack drops off on the next call.
            if (giftInfo.getUserGiftPurseNum() > 0) {
                gifts.add(giftInfo);
            }
        }
        return gifts;
    }

    @Override
    public List<GiftInfo> getLuckyGift() {
        return getGiftInfosByType(TYPE_LUCKY);
    }

    @Override
    public GiftInfo findGiftInfoById(int giftId) {
        // The first match wins; null when the id is unknown or nothing is loaded, and onGiftSent
        // allows for that.
        for (GiftInfo giftInfo : giftInfos) {
            if (giftInfo.getGiftId() == giftId) {
                return giftInfo;
            }
        }
        return null;
    }

    @Override
    public void sendRoomGift(int giftId, long targetUid, long roomUid, int giftNum, int goldPrice, int type) {
        // goldPrice is not passed on. The single uid goes in a one-element list, so sendGift's
        // count of targets times giftNum still holds.
        sendGift(giftId, Collections.singletonList(targetUid), roomUid, giftNum, type, false, 0, null);
    }

    @Override
    public void sendRoomMultiGift(int giftId, List<Long> targetUids, long roomUid, int giftNum, int goldPrice, int type) {
        sendGift(giftId, targetUids, roomUid, giftNum, type, false, 0, null);
    }

    @Override
    public void sendRoomMultiGiftWhole(int giftId, List<Long> targetUids, long roomUid, int giftNum, int goldPrice, int type) {
        // Differs from sendRoomMultiGift only in passing wholeMic as true.
        sendGift(giftId, targetUids, roomUid, giftNum, type, true, 0, null);
    }

    @Override
    public void sendRoomLuckyGift(final Handler handler, boolean isWholeMic, int giftId, final String vggUrl,
                                  List<Long> targetUids, long roomUid, int giftNum, int goldPrice) {
        // Lucky sends always use type 999, so onGiftSent shows no catalogue effect, and the
        // caller's vggUrl is shown through onShowLuckySVGA instead.
        sendGift(giftId, targetUids, roomUid, giftNum, TYPE_LUCKY, isWholeMic, 0, new Runnable() {
            @Override
            public void run() {
                // With no url there is no lucky effect, but the wallet and counts were already
                // updated.
                if (TextUtils.isEmpty(vggUrl)) {
                    return;
                }
                Runnable effect = new Runnable() {
                    @Override
                    public void run() {
                        notifyClients(IGiftCoreClient.class, "onShowLuckySVGA", vggUrl);
                    }
                };
                // With a handler the event is posted to that handler's thread and runs later;
                // without one it fires at once on whatever thread runs this callback.
                if (handler != null) {
                    handler.post(effect);
                } else {
                    effect.run();
                }
            }
        });
    }

    @Override
    public void sendFriendGift(int giftId, int giftNum, int goldPrice, long targetUid, long roomUid) {
        // Friend sends use type 6, not the backpack type, so no local backpack count is lowered.
        sendGift(giftId, Collections.singletonList(targetUid), roomUid, giftNum, TYPE_FRIEND, false, 0, null);
    }

    @Override
    public void sendPersonalGiftToDynamic(int giftId, long targetUid, int giftNum, int goldPrice, int type, int dynamicId) {
        // giftNum is copied into a final local so the callback can read it; the send goes out with
        // roomUid 0 and this moment's dynamicId.
        final int num = giftNum;
        sendGift(giftId, Collections.singletonList(targetUid), 0, giftNum, type, false, dynamicId, new Runnable() {
            @Override
            public void run() {
                notifyClients(IGiftCoreClient.class, "onSendDynamicGiftSuccess", num);
            }
        });
    }

    /**
     * Posts the send; on success the sender's wallet goes to IPayCore, the backpack or clover
     * counts are brought up to date, the gift's effect is shown and then onSuccess runs.
     */
    private void sendGift(final int giftId, final List<Long> targetUids, long roomUid, final int giftNum,
                          final int type, boolean wholeMic, int dynamicId, final Runnable onSuccess) {
        // IAuthCore must be available here, since its uid and ticket go into every send.
        IAuthCore authCore = CoreManager2.getCore(IAuthCore.class);
        StringBuilder targets = new StringBuilder();
        // Joins the uids with commas and no spaces, e.g. [101, 202] gives "101,202"; an empty list
        // gives an empty string.
        for (Long targetUid : targetUids) {
            if (targets.length() > 0) {
                targets.append(',');
            }
            targets.append(targetUid);
        }
        Map<String, String> params = RequestParams.getCommonParams();
        params.put("uid", String.valueOf(authCore.getCurrentUid()));
        params.put("ticket", authCore.getTicket());
        params.put("giftId", String.valueOf(giftId));
        params.put("targetUids", targets.toString());
        params.put("roomUid", String.valueOf(roomUid));
        params.put("giftNum", String.valueOf(giftNum));
        params.put("type", String.valueOf(type));
        // Sent as the text "true" or "false".
        params.put("wholeMic", String.valueOf(wholeMic));
        // An id of 0 or below leaves dynamicId out, which is how room and friend sends omit it.
        if (dynamicId > 0) {
            params.put("dynamicId", String.valueOf(dynamicId));
        }
        HttpClient.getInstance().post(UriProvider.getSendGift(), params, new HttpClient.ResponseCallback<ServiceResult<WalletInfo>>() {

            @Override
            public void onResponse(ServiceResult<WalletInfo> response) {
                // A null response is reported as failure code -1, the same code onError uses.
                if (response == null) {
                    notifyClients(IGiftCoreClient.class, "onSendGiftFail", -1, "数据异常");
                } else if (response.isSuccess()) {
                    // The total sent is targets times giftNum, e.g. 3 mics times 10 gives 30 off
                    // the backpack count. onGiftSent runs first, so the moment or lucky event
                    // follows the wallet and count updates.
                    onGiftSent(giftId, targetUids.size() * giftNum, type, response.getData());
                    if (onSuccess != null) {
                        onSuccess.run();
                    }
                } else if (response.getCode() == CODE_NOT_ENOUGH_BALANCE) {
                    notifyClients(ICommonClient.class, "onRecieveNeedRecharge");
                } else if (response.getCode() == CODE_PURSE_NOT_ENOUGH) {
                    notifyClients(IGiftCoreClient.class, "onGiftMysteryNotEnough");
                } else if (response.getCode() == CODE_GIFT_PAST_DUE) {
                    notifyClients(IGiftCoreClient.class, "onGiftPastDue");
                } else if (response.getCode() == 2507 || response.getCode() == 2508 || response.getCode() == 2511) {
                    // The server's real-name gate, as the room and its messages have it too.
                    notifyClients(ICommonClient.class, "onRecieveNeedVertify");
                } else {
                    // Any other refusal passes the server's own code and message through.
                    notifyClients(IGiftCoreClient.class, "onSendGiftFail", response.getCode(), response.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                // Errors arrive with code -1 and the exception's message, which may be null.
                notifyClients(IGiftCoreClient.class, "onSendGiftFail", -1, e.getMessage());
            }
        });
    }

    private void onGiftSent(int giftId, int totalNum, int type, WalletInfo walletInfo) {
        // A success without wallet data leaves the stored balances as they were.
        if (walletInfo != null) {
            CoreManager2.getCore(IPayCore.class).setCurrentWalletInfo(walletInfo);
        }
        GiftInfo giftInfo = findGiftInfoById(giftId);
        // The send's type, not the gift's giftType, picks the backpack path. The count is clamped
        // at 0 (2 held and 5 sent gives 0), and listeners are asked to refresh even when the gift
        // is missing from the catalogue.
        if (type == TYPE_BACKPACK) {
            if (giftInfo != null) {
                giftInfo.setUserGiftPurseNum(Math.max(0, giftInfo.getUserGiftPurseNum() - totalNum));
            }
            notifyClients(IGiftCoreClient.class, "refreshFreeGift");
        } else if (giftInfo != null && giftInfo.getGiftType() == TYPE_COIN) {
            CoreManager2.getCore(IPayCore.class).loadDianDianCoinInfos();
        }
        // Lucky sends are left out because sendRoomLuckyGift shows its own effect; other sends
        // show the catalogue's vggUrl when the gift has one.
        if (type != TYPE_LUCKY && giftInfo != null && !TextUtils.isEmpty(giftInfo.getVggUrl())) {
            notifyClients(IGiftCoreClient.class, "onShowSVGA", giftInfo.getVggUrl());
        }
    }
}
