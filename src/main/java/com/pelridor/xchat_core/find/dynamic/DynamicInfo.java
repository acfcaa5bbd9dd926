package com.pelridor.xchat_core.find.dynamic;

import java.util.List;

/**
 * <p> 动态 </p>
 * A moment as the lists and the detail show it: its author (uid, avatar, nick, gender, levels and
 * roomUid, the room the author is in, empty when none), its text (context), topic (topicId, title),
 * pictures, voice clip (tape, tapeDuration in seconds), createDate (ms), likes (like = liked by the
 * current user) and comment count (playerNum). The detail also carries the comments and the gifts.
 * playingAudio is local playback state only.
 */
public class DynamicInfo {

    private int id;
    private long uid;
    private String avatar;
    private String nick;
    private int gender;
    private int charmLevel;
    private int experLevel;
    private int top;
    private String roomUid;
    private String context;
    private String title;
    private int topicId;
    private List<DynamicPictureInfo> picList;
    private String tape;
    private int tapeDuration;
    private transient boolean playingAudio;
    private long createDate;
    private boolean like;
    private int likeNum;
    private int playerNum;
    private List<CommentBean> commentList;
    private MomentGiftBean momentGift;

    public int getId() {
        return id;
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

    public int getTop() {
        return top;
    }

    public String getRoomUid() {
        return roomUid;
    }

    public void setRoomUid(String roomUid) {
        this.roomUid = roomUid;
    }

    public String getContext() {
        return context;
    }

    public String getTitle() {
        return title;
    }

    public int getTopicId() {
        return topicId;
    }

    public List<DynamicPictureInfo> getPicList() {
        return picList;
    }

    public String getTape() {
        return tape;
    }

    public int getTapeDuration() {
        return tapeDuration;
    }

    public boolean isPlayingAudio() {
        return playingAudio;
    }

    public void setPlayingAudio(boolean playingAudio) {
        this.playingAudio = playingAudio;
    }

    public long getCreateDate() {
        return createDate;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getPlayerNum() {
        return playerNum;
    }

    /**
     * The moment's comments, first page, newest first; only the detail carries them.
     */
    public List<CommentBean> getCommentList() {
        return commentList;
    }

    /**
     * The gifts sent to the moment; only the detail carries them.
     */
    public MomentGiftBean getMomentGift() {
        return momentGift;
    }
}
