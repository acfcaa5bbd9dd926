package com.pelridor.xchat_core.im.custom.bean.nim;

import com.pelridor.xchat_core.im.custom.bean.CustomAttachment;

/**
 * A gift sent in a P2P chat (first 16).
 */
public class NimGiftAttachment extends CustomAttachment {
}
