package com.pelridor.xchat_core.bean;

/**
 * A mic seat: its position (-1 is the owner's seat, 0-7 the others), whether it is locked
 * (posState 1) and whether its mic is closed (micState 1).
 */
public class RoomMicInfo {

    private int position;
    private int posState;
    private int micState;

    public RoomMicInfo(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public int getPosState() {
        return posState;
    }

    public void setPosState(int posState) {
        this.posState = posState;
    }

    public int getMicState() {
        return micState;
    }

    public void setMicState(int micState) {
        this.micState = micState;
    }

    public boolean isMicLock() {
        return posState == 1;
    }

    public boolean isMicMute() {
        return micState == 1;
    }
}
