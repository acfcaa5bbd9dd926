package com.pelridor.xchat_core.gift;

import android.os.Handler;

import com.pelridor.xchat_framework.coremanager.CoreProxy;

import java.util.List;

/**
 * The gift catalogue and sending gifts. Results reach IGiftCoreClient (and ICommonClient when the
 * balance is short); the sender's new balances reach IPayCore.
 */
public interface IGiftCore extends CoreProxy {

    /**
     * Loads the catalogue with the current user's backpack counts; listeners get onRequestGiftList.
     */
    void requestGiftInfos();

    /**
     * The loaded gifts of one giftType, in catalogue order.
     */
    List<GiftInfo> getGiftInfosByType(int type);

    /**
     * The loaded gifts that the current user holds in the backpack.
     */
    List<GiftInfo> getGiftBackpackInfo();

    List<GiftInfo> getLuckyGift();

    GiftInfo findGiftInfoById(int giftId);

    /**
     * type is the gift panel's tab: 3 sends from the backpack, any other pays the gift's price.
     */
    void sendRoomGift(int giftId, long targetUid, long roomUid, int giftNum, int goldPrice, int type);

    void sendRoomMultiGift(int giftId, List<Long> targetUids, long roomUid, int giftNum, int goldPrice, int type);

    /**
     * Same as sendRoomMultiGift, for a gift to everyone on the mics.
     */
    void sendRoomMultiGiftWhole(int giftId, List<Long> targetUids, long roomUid, int giftNum, int goldPrice, int type);

    /**
     * The lucky-gift effect is posted on handler once the gift is sent.
     */
    void sendRoomLuckyGift(Handler handler, boolean isWholeMic, int giftId, String vggUrl, List<Long> targetUids,
                           long roomUid, int giftNum, int goldPrice);

    void sendFriendGift(int giftId, int giftNum, int goldPrice, long targetUid, long roomUid);

    /**
     * A gift to the author of a moment; success reaches onSendDynamicGiftSuccess.
     */
    void sendPersonalGiftToDynamic(int giftId, long targetUid, int giftNum, int goldPrice, int type, int dynamicId);
}
