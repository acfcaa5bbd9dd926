package com.pelridor.xchat_core.activity;

import com.pelridor.xchat_framework.coremanager.ICoreClient;

public interface IActivityCoreClient extends ICoreClient {

    /**
     * 幸运礼物中奖结果
     *
     * @param lotteryInfo the lottery info carried by the official account's lottery message
     */
    void onReceiveLotteryActivity(Object lotteryInfo);
}
