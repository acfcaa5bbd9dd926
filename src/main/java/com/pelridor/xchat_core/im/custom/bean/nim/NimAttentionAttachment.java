package com.pelridor.xchat_core.im.custom.bean.nim;

import com.pelridor.xchat_core.im.custom.bean.CustomAttachment;

/**
 * A P2P notice that someone followed the user (first 17).
 */
public class NimAttentionAttachment extends CustomAttachment {
}
