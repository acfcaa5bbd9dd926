package com.pelridor.xchat_core.auth;

import java.io.Serializable;

/**
 * The signed-in account as the server's login answers give it: its uid, the access token that
 * buys tickets, the IM (NetEase) token, and how it logged in (loginType 0 phone, 1 WeChat, 2 QQ,
 * 3 one-click).
 */
public class AccountInfo implements Serializable {

    private long uid;
    private String accessToken;
    private String netEaseToken;
    private int loginType;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getNetEaseToken() {
        return netEaseToken;
    }

    public void setNetEaseToken(String netEaseToken) {
        this.netEaseToken = netEaseToken;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
