package com.pelridor.xchat_core.bean;

/**
 * A best-friend effect: the pair's level, both avatars and the effect's SVGA.
 */
public class PropBean {

    private int friendLevel;
    private String avatar;
    private String targetAvatar;
    private String vggUrl;

    public int getFriendLevel() {
        return friendLevel;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTargetAvatar() {
        return targetAvatar;
    }

    public String getVggUrl() {
        return vggUrl;
    }
}
