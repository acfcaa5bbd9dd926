package com.pelridor.xchat_core.im.custom.bean;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * A custom message's attachment: its type (first) and sub-type (second), with the subclass's own
 * fields as its data. The JSON form is {"first":..,"second":..,"data":{..}} (see
 * {@link IMCustomAttachParser}, which also lists the type numbers).
 */
public class CustomAttachment implements MsgAttachment {

    protected int first;
    protected int second;

    public CustomAttachment() {
    }

    public CustomAttachment(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    @Override
    public String toJson(boolean send) {
        return IMCustomAttachParser.toJson(this);
    }
}
