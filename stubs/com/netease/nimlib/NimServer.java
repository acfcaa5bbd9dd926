// Part of the NetEase NIM SDK stand-in: NetEase's IM service itself, which can't be had, kept in-process. It holds the
// accounts' conversations, recent contacts and blacklists, and delivers what is sent to
// the SDK client of this process (the signed-in account). Accounts, tokens, profiles and friends come from the app
// server through the AccountSource that the server stand-in (or a test) sets.
package com.netease.nimlib;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class NimServer {

    public static final int CODE_SUCCESS = 200;
    /** The account or its token was refused. */
    public static final int CODE_WRONG_TOKEN = 302;
    public static final int CODE_NOT_FOUND = 404;
    /** Nobody is signed in, or no app server is connected to the service. */
    public static final int CODE_UNLOGIN = 415;
    /** The recipient has the sender in its blacklist. */
    public static final int CODE_IN_BLACKLIST = 7101;

    /** What the service needs from the app server's accounts. */
    public interface AccountSource {

        /** The account's profile in the server's field names (nick, avatar, gender, ...), or null when there is none. */
        Map<String, Object> userInfo(String account);

        /** Whether token is the account's current login token. */
        boolean checkToken(String account, String token);

        /** The accounts that are the account's friends. */
        List<String> friends(String account);
    }

    private static final NimServer INSTANCE = new NimServer();

    public static NimServer get() {
        return INSTANCE;
    }

    /**
     * Connects the service to an app server's accounts (the server stand-in does this when it starts); the
     * accounts of a new server start with no conversations and blacklists and nobody signed in.
     */
    public static void setAccountSource(AccountSource source) {
        synchronized (INSTANCE) {
            INSTANCE.source = source;
            INSTANCE.history.clear();
            INSTANCE.contacts.clear();
            INSTANCE.blacklists.clear();
            INSTANCE.account = null;
            INSTANCE.chattingId = null;
            INSTANCE.status = StatusCode.UNLOGIN;
        }
    }

    private AccountSource source;
    private MsgAttachmentParser parser;

    /** The account this process's SDK client is signed in with. */
    private String account;
    private StatusCode status = StatusCode.UNLOGIN;
    private String chattingId;
    private SessionTypeEnum chattingType;

    private final Map<String, Map<String, List<MessageImpl>>> history = new HashMap<>();
    private final Map<String, Map<String, RecentContactImpl>> contacts = new HashMap<>();
    private final Map<String, Set<String>> blacklists = new HashMap<>();

    private final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<IMMessage>>> messageObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<RecentContact>>> contactObservers = new CopyOnWriteArrayList<>();

    // ---- the client's connection ----

    public synchronized String currentAccount() {
        return account;
    }

    public synchronized StatusCode status() {
        return status;
    }

    public synchronized int login(String account, String token) {
        if (source == null) {
            return CODE_UNLOGIN;
        }
        if (account == null || source.userInfo(account) == null || !source.checkToken(account, token)) {
            setStatus(StatusCode.PWD_ERROR);
            return CODE_WRONG_TOKEN;
        }
        if (this.account != null && !this.account.equals(account)) {
            signOut(StatusCode.UNLOGIN);
        }
        this.account = account;
        setStatus(StatusCode.LOGINED);
        return CODE_SUCCESS;
    }

    public synchronized void logout() {
        if (account != null) {
            signOut(StatusCode.UNLOGIN);
        }
    }

    /** Service side: signs the account out of this client, as when it signed in on another device. */
    public synchronized void kickOut(String account) {
        if (account != null && account.equals(this.account)) {
            signOut(StatusCode.KICKOUT);
        }
    }

    private void signOut(StatusCode reason) {
        account = null;
        chattingId = null;
        setStatus(reason);
    }

    private void setStatus(final StatusCode code) {
        status = code;
        notifyObservers(statusObservers, code);
    }

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        observe(statusObservers, observer, register);
    }

    // ---- profiles and friends ----

    public synchronized NimUserInfo userInfo(String account) {
        Map<String, Object> info = source == null || account == null ? null : source.userInfo(account);
        return info == null ? null : new NimUserInfoImpl(account, info);
    }

    public synchronized List<String> friends() {
        if (source == null || account == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(source.friends(account));
    }

    public synchronized Set<String> blacklist(String owner) {
        Set<String> list = blacklists.get(owner);
        if (list == null) {
            list = new HashSet<>();
            blacklists.put(owner, list);
        }
        return list;
    }

    // ---- P2P and team messages ----

    public synchronized void setParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    synchronized MsgAttachment parseAttachment(String json) {
        return parser == null ? null : parser.parse(json);
    }

    /** Sends a message of the signed-in account; a P2P message reaches its recipient. */
    public synchronized int send(MessageImpl message) {
        if (account == null) {
            return CODE_UNLOGIN;
        }
        message.fromAccount = account;
        message.time = System.currentTimeMillis();
        if (message.sessionType == SessionTypeEnum.P2P && blacklist(message.sessionId).contains(account)) {
            return CODE_IN_BLACKLIST;
        }
        store(account, message, false);
        if (message.sessionType == SessionTypeEnum.P2P && !message.sessionId.equals(account)) {
            store(message.sessionId, message.copyFor(account), true);
        }
        return CODE_SUCCESS;
    }

    /** Service side: a custom P2P message from one account to another, e.g. a notice of the app server. */
    public synchronized void sendCustomMessage(String from, String to, String content, String attachJson, String pushContent) {
        MessageImpl message = new MessageImpl(from, SessionTypeEnum.P2P, MsgTypeEnum.custom, content, null);
        message.fromAccount = from;
        message.attachJson = attachJson;
        message.pushContent = pushContent;
        store(from, message.copyFor(to), false);
        store(to, message, true);
    }

    /** Service side: a custom message to everyone who is signed in; it is not kept in any conversation. */
    public synchronized void broadcastCustomMessage(String from, String attachJson) {
        if (account == null) {
            return;
        }
        MessageImpl message = new MessageImpl(from, SessionTypeEnum.P2P, MsgTypeEnum.custom, null, null);
        message.fromAccount = from;
        message.attachJson = attachJson;
        List<IMMessage> list = new ArrayList<>();
        list.add(message);
        notifyObservers(messageObservers, list);
    }

    /** Keeps the message in owner's conversation with its session id and updates owner's recent contact. */
    private void store(String owner, MessageImpl message, boolean incoming) {
        String key = message.sessionType + "/" + message.sessionId;
        Map<String, List<MessageImpl>> sessions = history.get(owner);
        if (sessions == null) {
            sessions = new HashMap<>();
            history.put(owner, sessions);
        }
        List<MessageImpl> list = sessions.get(key);
        if (list == null) {
            list = new ArrayList<>();
            sessions.put(key, list);
        }
        list.add(message);
        RecentContactImpl contact = contact(owner, message.sessionId, message.sessionType, true);
        contact.last = message;
        boolean chatting = owner.equals(account) && message.sessionId.equals(chattingId)
                && message.sessionType == chattingType;
        if (incoming && !chatting) {
            contact.unreadCount++;
        }
        if (owner.equals(account)) {
            if (incoming) {
                List<IMMessage> received = new ArrayList<>();
                received.add(message);
                notifyObservers(messageObservers, received);
            }
            List<RecentContact> changed = new ArrayList<>();
            changed.add(contact.copy());
            notifyObservers(contactObservers, changed);
        }
    }

    private RecentContactImpl contact(String owner, String contactId, SessionTypeEnum type, boolean create) {
        Map<String, RecentContactImpl> map = contacts.get(owner);
        if (map == null) {
            if (!create) {
                return null;
            }
            map = new HashMap<>();
            contacts.put(owner, map);
        }
        String key = type + "/" + contactId;
        RecentContactImpl contact = map.get(key);
        if (contact == null && create) {
            contact = new RecentContactImpl(contactId, type);
            map.put(key, contact);
        }
        return contact;
    }

    /** The signed-in account's conversations, the latest first. */
    public synchronized List<RecentContact> recentContacts() {
        List<RecentContact> list = new ArrayList<>();
        Map<String, RecentContactImpl> map = account == null ? null : contacts.get(account);
        if (map != null) {
            for (RecentContactImpl contact : map.values()) {
                list.add(contact.copy());
            }
        }
        Collections.sort(list, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return list;
    }

    public synchronized int totalUnreadCount() {
        int count = 0;
        Map<String, RecentContactImpl> map = account == null ? null : contacts.get(account);
        if (map != null) {
            for (RecentContactImpl contact : map.values()) {
                count += contact.unreadCount;
            }
        }
        return count;
    }

    public synchronized void clearUnreadCount(String contactId, SessionTypeEnum type) {
        RecentContactImpl contact = account == null ? null : contact(account, contactId, type, false);
        if (contact != null && contact.unreadCount > 0) {
            contact.unreadCount = 0;
            List<RecentContact> changed = new ArrayList<>();
            changed.add(contact.copy());
            notifyObservers(contactObservers, changed);
        }
    }

    /** The conversation the client has open (its messages don't count as unread), or null for none. */
    public synchronized void setChatting(String contactId, SessionTypeEnum type) {
        chattingId = contactId;
        chattingType = type;
        if (contactId != null) {
            clearUnreadCount(contactId, type);
        }
    }

    /** The signed-in account's messages with that contact, the oldest first. */
    public synchronized List<IMMessage> messages(String contactId, SessionTypeEnum type) {
        List<IMMessage> list = new ArrayList<>();
        Map<String, List<MessageImpl>> sessions = account == null ? null : history.get(account);
        List<MessageImpl> stored = sessions == null ? null : sessions.get(type + "/" + contactId);
        if (stored != null) {
            list.addAll(stored);
        }
        return list;
    }

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(messageObservers, observer, register);
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        observe(contactObservers, observer, register);
    }

    // ---- observers ----

    private static <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    /** Calls the observers on the main thread, as the SDK does. */
    private static <T> void notifyObservers(final List<Observer<T>> observers, final T event) {
        InvocationFuture.post(new Runnable() {
            @Override
            public void run() {
                for (Observer<T> observer : observers) {
                    observer.onEvent(event);
                }
            }
        });
    }
}
