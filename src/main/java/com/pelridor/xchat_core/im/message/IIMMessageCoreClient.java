package com.pelridor.xchat_core.im.message;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.pelridor.xchat_framework.coremanager.ICoreClient;

import java.util.List;

public interface IIMMessageCoreClient extends ICoreClient {

    /** P2P messages (or notices of the service) arrived. */
    void onReceivePersonalMessages(List<IMMessage> messages);

    /** These conversations changed (a message, or their unread count). */
    void onReceiveRecentContactChanged(List<RecentContact> changedList);
}
