// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk): the IM connection's state.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN,
    LOGINING,
    LOGINED,
    /** Signed out because the account signed in elsewhere. */
    KICKOUT,
    /** The token was refused. */
    PWD_ERROR
}
