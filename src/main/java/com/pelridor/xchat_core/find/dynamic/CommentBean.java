package com.pelridor.xchat_core.find.dynamic;

import java.util.List;

/**
 * <p> 动态评论 </p>
 * A comment on a moment: its author, text (context), time (createDate, ms), likes (like = liked by
 * the current user), reply count (playerNum) and its first replies (replyList, at most three).
 */
public class CommentBean {

    private int id;
    private int momentId;
    private long uid;
    private String avatar;
    private String nick;
    private int gender;
    private int charmLevel;
    private int experLevel;
    private long createDate;
    private String context;
    private boolean like;
    private int likeNum;
    private int playerNum;
    private List<ReplyBean> replyList;

    public int getId() {
        return id;
    }

    public int getMomentId() {
        return momentId;
    }

    public long getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNick() {
        return nick;
    }

    public int getGender() {
        return gender;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public int getExperLevel() {
        return experLevel;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getContext() {
        return context;
    }

    public boolean isLike() {
        return like;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getPlayerNum() {
        return playerNum;
    }

    public List<ReplyBean> getReplyList() {
        return replyList;
    }
}
