// Part of the NetEase NIM SDK stand-in (see NimServer): a message as the service stores and delivers it.
package com.netease.nimlib;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.UUID;

/**
 * The attachment travels as its JSON text, as it does over the wire, and is parsed again (by the
 * parser the app registered, for custom messages) when it is read, so a message stays serializable.
 */
public class MessageImpl implements IMMessage {

    String uuid = UUID.randomUUID().toString();
    String sessionId;
    SessionTypeEnum sessionType;
    String fromAccount;
    MsgTypeEnum msgType;
    String content;
    String attachJson;
    transient MsgAttachment attachment;
    String pushContent;
    long time;

    public MessageImpl(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String content,
                       MsgAttachment attachment) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.content = content;
        this.attachment = attachment;
        this.attachJson = attachment == null ? null : attachment.toJson(true);
        this.time = System.currentTimeMillis();
    }

    /** The same message as the other party of a P2P conversation sees it. */
    MessageImpl copyFor(String otherParty) {
        MessageImpl copy = new MessageImpl(otherParty, sessionType, msgType, content, null);
        copy.uuid = uuid;
        copy.fromAccount = fromAccount;
        copy.attachJson = attachJson;
        copy.pushContent = pushContent;
        copy.time = time;
        return copy;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public MsgAttachment getAttachment() {
        if (attachment == null && attachJson != null) {
            if (msgType == MsgTypeEnum.image) {
                attachment = ImageAttachment.fromJson(attachJson);
            } else if (msgType == MsgTypeEnum.custom) {
                attachment = NimServer.get().parseAttachment(attachJson);
            }
        }
        return attachment;
    }

    @Override
    public String getPushContent() {
        return pushContent;
    }

    @Override
    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    @Override
    public long getTime() {
        return time;
    }
}
