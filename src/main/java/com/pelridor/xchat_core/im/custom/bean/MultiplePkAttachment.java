package com.pelridor.xchat_core.im.custom.bean;

import com.pelridor.xchat_core.pk.bean.MultiplePkVoteInfo;

/**
 * A multiple PK in a room (first 40; second 1 started, 2 cancelled, 3 result, 4 changed), with the
 * PK's votes.
 */
public class MultiplePkAttachment extends IMCustomAttachment {

    private MultiplePkVoteInfo pkVoteInfo;

    public MultiplePkVoteInfo getPkVoteInfo() {
        return pkVoteInfo;
    }
}
