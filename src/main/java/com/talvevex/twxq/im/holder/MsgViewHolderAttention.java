package com.talvevex.twxq.im.holder;

import com.pelridor.xchat_core.Constants;
import com.pelridor.xchat_framework.util.util.AccountUtils;
import com.talvevex.twxq.utils.PageNavigator;

/**
 * 关注通知（NimAttentionAttachment）：someone followed the user; a tap opens the sender's profile
 * unless the notice came from the official account.
 */
public class MsgViewHolderAttention extends TextMsgViewHolder {

    @Override
    protected String getDefaultText() {
        return "关注了你";
    }

    @Override
    protected void onItemClick() {
        long uid = AccountUtils.toLong(message.getFromAccount());
        if (uid > 0 && uid != Constants.UIM_ID.getOfficialAccount()) {
            PageNavigator.openUserInfo(context, uid);
        }
    }
}
