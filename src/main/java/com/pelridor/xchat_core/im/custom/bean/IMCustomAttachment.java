package com.pelridor.xchat_core.im.custom.bean;

/**
 * The attachment of a room (or chat hall) message.
 */
public class IMCustomAttachment extends CustomAttachment {

    public IMCustomAttachment() {
    }

    public IMCustomAttachment(int first, int second) {
        super(first, second);
    }
}
