package com.pelridor.xchat_core.im.custom.bean;

/**
 * An official P2P notice (first 18).
 */
public class NoticeAttachment extends CustomAttachment {
}
