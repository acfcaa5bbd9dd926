package com.pelridor.xchat_core.find.dynamic;

/**
 * <p> 评论回复 </p>
 * A reply under a comment: who wrote it (reply*), to whom (playerNick), its text and time (ms).
 */
public class ReplyBean {

    private int id;
    private long replyUid;
    private String replyNick;
    private String replyAvatar;
    private int gender;
    private String playerNick;
    private String replyContext;
    private long createDate;

    public int getId() {
        return id;
    }

    public long getReplyUid() {
        return replyUid;
    }

    public String getReplyNick() {
        return replyNick;
    }

    public String getReplyAvatar() {
        return replyAvatar;
    }

    public int getGender() {
        return gender;
    }

    public String getPlayerNick() {
        return playerNick;
    }

    public String getReplyContext() {
        return replyContext;
    }

    public long getCreateDate() {
        return createDate;
    }
}
