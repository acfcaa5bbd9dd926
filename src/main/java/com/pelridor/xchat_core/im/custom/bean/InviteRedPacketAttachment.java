package com.pelridor.xchat_core.im.custom.bean;

/**
 * A P2P red packet for inviting friends (first 19).
 */
public class InviteRedPacketAttachment extends CustomAttachment {
}
