// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk): sending P2P and team messages, conversations and unread
// counts.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.MessageImpl;
import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class MsgService {

    /** Fails with 7101 when the recipient has the sender in its blacklist. */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        int code = NimServer.get().send((MessageImpl) message);
        return code == NimServer.CODE_SUCCESS ? InvocationFuture.<Void>success(null) : InvocationFuture.<Void>failure(code);
    }

    /** The parser that turns custom messages' attachments (P2P and chat room) back into objects. */
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        NimServer.get().setParser(parser);
    }

    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return InvocationFuture.success(NimServer.get().recentContacts());
    }

    public int getTotalUnreadCount() {
        return NimServer.get().totalUnreadCount();
    }

    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        NimServer.get().clearUnreadCount(account, sessionType);
    }

    /** The conversation on screen, whose incoming messages are read at once; account null for none. */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        NimServer.get().setChatting(account, sessionType);
    }

    /** The conversation's messages, the oldest first, skipping offset and taking at most limit. */
    public InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType, long offset, int limit) {
        List<IMMessage> all = NimServer.get().messages(account, sessionType);
        int from = (int) Math.min(offset, all.size());
        return InvocationFuture.success(all.subList(from, Math.min(all.size(), from + limit)));
    }
}
