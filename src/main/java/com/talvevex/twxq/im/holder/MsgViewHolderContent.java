/*
 * Shows an official notice as its push text, or a fixed label when that text is empty.
 */
package com.talvevex.twxq.im.holder;

import android.text.TextUtils;

/**
 * 官方通知（NoticeAttachment）：the notice's text.
 */
public class MsgViewHolderContent extends TextMsgViewHolder {

    @Override
    protected String getDefaultText() {
        String pushContent = message.getPushContent();
        return TextUtils.isEmpty(pushContent) ? "[系统通知]" : pushContent;
    }
}
