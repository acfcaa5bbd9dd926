package com.pelridor.xchat_core.activity;

import com.pelridor.xchat_framework.coremanager.CoreProxy;

/**
 * 活动相关
 */
public interface IActivityCore extends CoreProxy {

    /**
     * 请求幸运礼物
     */
    void requestLotteryActivity();
}
