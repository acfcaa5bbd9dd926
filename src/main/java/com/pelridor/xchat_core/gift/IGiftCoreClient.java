package com.pelridor.xchat_core.gift;

import com.pelridor.xchat_framework.coremanager.ICoreClient;

import java.util.List;

/**
 * Gift events, sent by name with notifyClients.
 */
public interface IGiftCoreClient extends ICoreClient {

    void onRequestGiftList(List<GiftInfo> giftInfos);

    /**
     * The backpack counts of the loaded gifts changed.
     */
    void refreshFreeGift();

    /**
     * The gift is no longer given out.
     */
    void onGiftPastDue();

    /**
     * The backpack holds fewer of the gift than were to be sent.
     */
    void onGiftMysteryNotEnough();

    void onSendGiftFail(int errorNo, String errorMessage);

    void onSendDynamicGiftSuccess(int giftNum);

    /**
     * The effect of a sent gift that has one.
     */
    void onShowSVGA(String url);

    /**
     * The effect of a sent lucky gift.
     */
    void onShowLuckySVGA(String url);

    void showBestFriendSVGA(int friendLevel, String avatar, String targetAvatar, String vggUrl);
}
