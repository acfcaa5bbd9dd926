package com.pelridor.xchat_core.room.bean;

/**
 * One ball of the choice game: balls 1 to 9 by position, or the "random" entry, which picks one of
 * them when tapped.
 */
public class RoomChoiceBean {

    private int position;
    private boolean select;
    /** The drawable shown while the ball is not selected. */
    private int resId;
    private boolean random;

    public RoomChoiceBean(int position, int resId, boolean random) {
        this.position = position;
        this.resId = resId;
        this.random = random;
    }

    public int getPosition() {
        return position;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getResId() {
        return resId;
    }

    public boolean isRandom() {
        return random;
    }
}
