package com.pelridor.xchat_core.gift;

import java.io.Serializable;

/**
 * The head ornament that a magic gift put on a user in the room.
 */
public class MagicGiftInfo implements Serializable {

    private long uid;
    private String ornUrl;

    public long getUid() {
        return uid;
    }

    public String getOrnUrl() {
        return ornUrl;
    }
}
