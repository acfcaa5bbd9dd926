package com.pelridor.xchat_core.user.bean;

import java.util.List;

/**
 * A user's best friends and the number of best-friend slots the user has (extension).
 */
public class BestFriendDTO {

    private List<BestFriendBean> bestFriendBeans;
    private int extension;

    public List<BestFriendBean> getBestFriendBeans() {
        return bestFriendBeans;
    }

    public int getExtension() {
        return extension;
    }
}
