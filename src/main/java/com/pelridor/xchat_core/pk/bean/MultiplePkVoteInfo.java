package com.pelridor.xchat_core.pk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A multi-person mic PK of a room: its type, the seconds left and each contestant's score.
 */
public class MultiplePkVoteInfo implements Serializable {

    /** Scored by the number of votes. */
    public static final int PK_TYPE_PERSON_NUM = 1;
    /** Scored by the total gold value of the gifts received. */
    public static final int PK_TYPE_GIFT_PRICE = 2;

    private long id;
    private long roomId;
    private int pkType;
    /** Seconds left; 0 once the PK is over. */
    private int duration;
    private List<MultiplePkSingleUserInfo> detailList;

    public long getId() {
        return id;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getPkType() {
        return pkType;
    }

    public int getDuration() {
        return duration;
    }

    public List<MultiplePkSingleUserInfo> getDetailList() {
        return detailList;
    }
}
