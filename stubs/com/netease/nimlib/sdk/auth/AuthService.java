// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk): IM login and logout.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.InvocationFuture;

public class AuthService {

    /** Fails with 302 when the service refuses the account or token, 415 when it can't be reached. */
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        int code = NimServer.get().login(info.getAccount(), info.getToken());
        return code == NimServer.CODE_SUCCESS ? InvocationFuture.success(info) : InvocationFuture.<LoginInfo>failure(code);
    }

    public void logout() {
        NimServer.get().logout();
    }
}
