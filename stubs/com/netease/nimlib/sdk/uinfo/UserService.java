// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk): accounts' profiles, which the IM service takes from the
// app server's accounts (see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserService {

    private final Map<String, NimUserInfo> cache = new HashMap<>();

    /** The profile fetched before, or null. */
    public synchronized NimUserInfo getUserInfo(String account) {
        return cache.get(account);
    }

    /** The profiles fetched before, of those accounts that have one. */
    public synchronized List<NimUserInfo> getUserInfoList(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        for (String account : accounts) {
            NimUserInfo info = cache.get(account);
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }

    /** Fetches the profiles from the service; accounts without one are left out. */
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        if (NimServer.get().currentAccount() == null) {
            return InvocationFuture.failure(NimServer.CODE_UNLOGIN);
        }
        List<NimUserInfo> list = new ArrayList<>();
        for (String account : accounts) {
            NimUserInfo info = NimServer.get().userInfo(account);
            if (info != null) {
                list.add(info);
            }
        }
        synchronized (this) {
            for (NimUserInfo info : list) {
                cache.put(info.getAccount(), info);
            }
        }
        return InvocationFuture.success(list);
    }
}
