/*
 * Shows a private gift message as a fixed gift label.
 */
package com.talvevex.twxq.im.holder;

/**
 * 私聊礼物消息（NimGiftAttachment）
 */
public class MsgViewHolderGift extends TextMsgViewHolder {

    @Override
    protected String getDefaultText() {
        return "[礼物]";
    }
}
