package com.pelridor.xchat_core.room.bean;

/**
 * One finger-guessing (rock-paper-scissors) game: who started it, the gift staked and how it
 * ended. The record list shows the starter's avatar and nick, the gift, the time and the subject
 * (a line saying how the game went).
 */
public class FingerGuessingGameRecordInfo {

    /** Choices: 1 rock, 2 scissors, 3 paper. */
    public static final int CHOICE_ROCK = 1;
    public static final int CHOICE_SCISSORS = 2;
    public static final int CHOICE_PAPER = 3;

    /** States: 0 waiting for an opponent, 1 played, 2 cancelled (stake refunded). */
    public static final int STATE_WAITING = 0;
    public static final int STATE_PLAYED = 1;
    public static final int STATE_CANCELLED = 2;

    /** Results, from the starter's side: 1 win, 0 draw, -1 lose. */
    public static final int RESULT_WIN = 1;
    public static final int RESULT_DRAW = 0;
    public static final int RESULT_LOSE = -1;

    private long id;
    private long roomId;
    private long uid;
    private String nick;
    private String avatar;
    private long targetUid;
    private String targetNick;
    private String targetAvatar;
    private int giftId;
    private String giftName;
    private String giftUrl;
    private int num;
    private int state;
    private int result;
    private long createTime;
    private String subject;

    public long getId() {
        return id;
    }

    public long getRoomId() {
        return roomId;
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

    public long getTargetUid() {
        return targetUid;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public String getTargetAvatar() {
        return targetAvatar;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public int getNum() {
        return num;
    }

    public int getState() {
        return state;
    }

    public int getResult() {
        return result;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getSubject() {
        return subject;
    }
}
