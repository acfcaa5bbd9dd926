// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk): the signed-in account's friends (from the app server)
// and its blacklist (kept by the service).
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.InvocationFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FriendService {

    public List<String> getFriendAccounts() {
        return NimServer.get().friends();
    }

    public boolean isMyFriend(String account) {
        return NimServer.get().friends().contains(account);
    }

    public List<String> getBlackList() {
        String me = NimServer.get().currentAccount();
        return me == null ? new ArrayList<String>() : new ArrayList<>(NimServer.get().blacklist(me));
    }

    public boolean isInBlackList(String account) {
        return getBlackList().contains(account);
    }

    public InvocationFuture<Void> addToBlackList(String account) {
        return changeBlackList(account, true);
    }

    public InvocationFuture<Void> removeFromBlackList(String account) {
        return changeBlackList(account, false);
    }

    /**
     * The blacklist changes at once and the returned future is already done, whereas the SDK sends
     * the change to the IM service and answers only once it replies.
     */
    private InvocationFuture<Void> changeBlackList(String account, boolean add) {
        NimServer server = NimServer.get();
        synchronized (server) {
            String me = server.currentAccount();
            if (me == null) {
                return InvocationFuture.failure(NimServer.CODE_UNLOGIN);
            }
            Set<String> list = server.blacklist(me);
            if (add) {
                list.add(account);
            } else {
                list.remove(account);
            }
        }
        return InvocationFuture.success(null);
    }
}
