// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk): a message's attachment.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {

    /** The attachment as the JSON text that is sent; send is true when it is being sent. */
    String toJson(boolean send);
}
