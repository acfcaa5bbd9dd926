package com.talvevex.twxq.im.holder;

/**
 * 中奖通知（LotteryAttachment）：the result of the lucky gift lottery.
 */
public class MsgViewHolderLottery extends TextMsgViewHolder {

    @Override
    protected String getDefaultText() {
        return "[中奖通知]";
    }
}
