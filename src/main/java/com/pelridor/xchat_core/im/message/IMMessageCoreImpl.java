/*
 * Connects NetEase message handling to the core. The constructor installs IMCustomAttachParser as
 * the parser for custom attachments. It then registers observers that forward each received
 * message batch and each recent-contact change to IIMMessageCoreClient listeners. queryUnreadMsg
 * reads the total unread count synchronously from MsgService.
 */
package com.pelridor.xchat_core.im.message;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachParser;
import com.pelridor.xchat_framework.coremanager.BaseCore;

import java.util.List;

public class IMMessageCoreImpl extends BaseCore implements IIMMessageCore {

    public IMMessageCoreImpl() {
        // Each custom message's attach text goes through IMCustomAttachParser.parse. An unknown
        // first gives a plain IMCustomAttachment, and text that is not a JSON object gives null.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new MsgAttachmentParser() {
            @Override
            public MsgAttachment parse(String attach) {
                return IMCustomAttachParser.parse(attach);
            }
        });
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        // The message lists are passed on as received, with no filtering by session type.
        observe.observeReceiveMessage(new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> messages) {
                notifyClients(IIMMessageCoreClient.class, "onReceivePersonalMessages", messages);
            }
        }, true);
        observe.observeRecentContact(new Observer<List<RecentContact>>() {
            @Override
            public void onEvent(List<RecentContact> contacts) {
                notifyClients(IIMMessageCoreClient.class, "onReceiveRecentContactChanged", contacts);
            }
        }, true);
    }

    @Override
    public int queryUnreadMsg() {
        return NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }
}
