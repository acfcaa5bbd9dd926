// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk): a message's type.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text,
    image,
    custom
}
