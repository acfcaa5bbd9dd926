package com.pelridor.xchat_core.im.custom.bean;

/**
 * The headline of the square (first 201): who holds it, its text, what it cost and how many
 * seconds it has left.
 */
public class HeadlinesAttachment extends CustomAttachment {

    private long uid;
    private String nick;
    private String avatar;
    private String content;
    private int goldNum;
    private int remainingTime;
    private int charm;
    private int level;

    /** json read as a headline whatever its first, or null when it is not an attachment. */
    public static HeadlinesAttachment transform(String json) {
        return IMCustomAttachParser.parse(json, HeadlinesAttachment.class);
    }

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public int getGoldNum() {
        return goldNum;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public int getCharm() {
        return charm;
    }

    public int getLevel() {
        return level;
    }
}
