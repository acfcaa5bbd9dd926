package com.pelridor.xchat_core.im.custom.bean.nim;

import com.pelridor.xchat_core.im.custom.bean.CustomAttachment;

import java.util.Map;

/**
 * A P2P lottery result of the lucky gift activity (first 13).
 */
public class LotteryAttachment extends CustomAttachment {

    private Map<String, Object> lotteryInfo;

    public Map<String, Object> getLotteryInfo() {
        return lotteryInfo;
    }
}
