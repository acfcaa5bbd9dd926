package com.talvevex.twxq.im.holder;

import com.talvevex.twxq.utils.PageNavigator;

/**
 * 邀请好友红包（InviteRedPacketAttachment）：a tap opens the wallet, where the red packet's money
 * goes.
 */
public class MsgViewHolderRedPacket extends TextMsgViewHolder {

    @Override
    protected String getDefaultText() {
        return "[红包] 邀请好友红包，点击查看";
    }

    @Override
    protected void onItemClick() {
        PageNavigator.openWallet(context);
    }
}
