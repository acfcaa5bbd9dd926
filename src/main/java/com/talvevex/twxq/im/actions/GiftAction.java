/*
 * Adds a gift button to a conversation. A tap opens GiftDialog for the conversation's account,
 * using the name and avatar from the NIM user cache when they are known, and registers this action
 * as the dialog's listener. A chosen gift is sent through IGiftCore by one of three routes picked
 * by its gift type, each with room uid 0. A send to several mic members becomes one single send
 * per member.
 */
package com.talvevex.twxq.im.actions;

import android.content.Context;

import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.room.queue.bean.MicMemberInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.util.util.AccountUtils;
import com.talvevex.twxq.room.gift.GiftDialog;
import com.talvevex.twxq.utils.PageNavigator;

import java.util.Collections;
import java.util.List;

/**
 * 私聊中的送礼物：opens the gift panel aimed at the other party of the conversation and sends the
 * chosen gift to them, outside any room.
 */
public class GiftAction extends BaseAction implements GiftDialog.GiftDialogListener {

    /** Gift types that are sent their own way (see GiftInfo.giftType). */
    private static final int GIFT_TYPE_FRIEND = 6;
    private static final int GIFT_TYPE_LUCKY = 999;

    public GiftAction() {
        super(0, 0);
    }

    @Override
    public String getTitle(Context context) {
        return "礼物";
    }

    @Override
    public void onClick() {
        NimUserInfo userInfo = NimUserInfoCache.getInstance().getUserInfo(getAccount());
        // The account may not be in the cache yet; the dialog then gets a null name and a null
        // avatar.
        GiftDialog giftDialog = new GiftDialog(getActivity(), AccountUtils.toLong(getAccount()),
                userInfo == null ? null : userInfo.getName(), userInfo == null ? null : userInfo.getAvatar(), true);
        // The listener is set before show so that the send and recharge buttons reach this action.
        giftDialog.setListener(this);
        giftDialog.show();
    }

    @Override
    public void onSendGiftBtnClick(GiftInfo gift, long uid, int giftNum, int type) {
        // A send with no gift chosen does nothing.
        if (gift == null) {
            return;
        }
        IGiftCore giftCore = CoreManager2.getCore(IGiftCore.class);
        // Room uid 0: the gift is not given in a room, so no room owner gets a share.
        if (gift.getGiftType() == GIFT_TYPE_LUCKY) {
            // Lucky gifts are sent as a one-element recipient list holding only this uid.
            giftCore.sendRoomLuckyGift(null, false, gift.getGiftId(), gift.getVggUrl(),
                    Collections.singletonList(uid), 0, giftNum, gift.getGoldPrice());
        } else if (gift.getGiftType() == GIFT_TYPE_FRIEND) {
            giftCore.sendFriendGift(gift.getGiftId(), giftNum, gift.getGoldPrice(), uid, 0);
        } else {
            // Every other gift type takes the room-gift route, with the dialog's type passed
            // through.
            giftCore.sendRoomGift(gift.getGiftId(), uid, 0, giftNum, gift.getGoldPrice(), type);
        }
    }

    @Override
    public void onSendGiftBtnClick(GiftInfo gift, List<MicMemberInfo> micMemberInfos, int giftNum, int type, boolean sendAll) {
        // Each member gets its own request with the same gift and count, so three members cost
        // three sends; an empty list sends nothing.
        for (MicMemberInfo member : micMemberInfos) {
            onSendGiftBtnClick(gift, member.getUid(), giftNum, type);
        }
    }

    @Override
    public void onRechargeBtnClick() {
        PageNavigator.openRecharge(getActivity());
    }
}
