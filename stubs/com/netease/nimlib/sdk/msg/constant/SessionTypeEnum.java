// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk): the kind of conversation a message belongs to.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P,
    Team
}
