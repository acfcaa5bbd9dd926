// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk): the IM connection's state changes.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public class AuthServiceObserver {

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        NimServer.get().observeOnlineStatus(observer, register);
    }
}
