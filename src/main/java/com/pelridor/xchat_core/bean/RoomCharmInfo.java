package com.pelridor.xchat_core.bean;

import java.io.Serializable;

/**
 * Charm of one mic user in the room: the value shown on the seat, and whether the user wears the
 * hat (highest charm) or the "shit" mark (lowest charm).
 */
public class RoomCharmInfo implements Serializable {

    private int value;
    private boolean withHat;
    private boolean withShit;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isWithHat() {
        return withHat;
    }

    public void setWithHat(boolean withHat) {
        this.withHat = withHat;
    }

    public boolean isWithShit() {
        return withShit;
    }

    public void setWithShit(boolean withShit) {
        this.withShit = withShit;
    }
}
