/*
 * Turns incoming personal IM messages into app events. The constructor registers the instance with
 * CoreManager2, and the @CoreEvent handler then takes message lists from IIMMessageCoreClient.
 * Custom messages whose attachment code is 13 pass their lottery info to activity clients and ask
 * for a web view refresh. Messages from the official account whose push content is "banned" start
 * a ban check.
 */
package com.pelridor.xchat_core.activity;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.pelridor.xchat_core.Constants;
import com.pelridor.xchat_core.common.ICommonClient;
import com.pelridor.xchat_core.im.custom.bean.CustomAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.LotteryAttachment;
import com.pelridor.xchat_core.im.message.IIMMessageCoreClient;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.coremanager.AppInfoCore;

import java.util.List;

/**
 * 活动相关
 */
public class ActivityCoreImpl extends BaseCore implements IActivityCore {

    public ActivityCoreImpl() {
        CoreManager2.register(this);
    }

    /**
     * 请求幸运礼物
     */
    @Override
    public void requestLotteryActivity() {
    }

    /**
     * 监听幸运礼物返回结果
     */
    @CoreEvent(clientClass = IIMMessageCoreClient.class)
    public void onReceivePersonalMessages(List<IMMessage> ims) {
        // A null or empty list does nothing.
        if (null != ims && ims.size() > 0) {
            for (IMMessage msg : ims) {
                if (msg.getMsgType() == MsgTypeEnum.custom) {
                    // Casts the attachment to CustomAttachment for any custom message and to
                    // LotteryAttachment for code 13, so those attachment types must match.
                    if (((CustomAttachment) msg.getAttachment()).getFirst() == 13) {
                        notifyClients(IActivityCoreClient.class, "onReceiveLotteryActivity", ((LotteryAttachment) msg.getAttachment()).getLotteryInfo());
                        //刷新H5页面
                        notifyClients(ICommonClient.class, "onRecieveNeedRefreshWebView");
                    }
                }
                // Runs for every message, custom or not, and Long.valueOf throws
                // NumberFormatException if the sender account is not numeric.
                if (Long.valueOf(msg.getFromAccount()) == Constants.UIM_ID.getOfficialAccount()) {
                    if ("banned".equals(msg.getPushContent())) {
                        CoreManager2.getCore(AppInfoCore.class).checkBanned(true);
                    }
                }
            }
        }
    }
}
