/*
 * Stores one followed user's summary as a Realm object, with a plain getter and setter for each
 * field and no other logic. It keeps Java's implicit public no-argument constructor, which Realm
 * needs to create instances.
 */
package com.pelridor.xchat_core.user.bean;

import com.pelridor.xchat_core.room.bean.RoomInfo;

import io.realm.RealmObject;

/**
 * A user that the current user follows; userInRoom is the room that user is in now, or null.
 */
public class AttentionInfo extends RealmObject {

    private long uid;
    private long erbanNo;
    private String nick;
    private String avatar;
    /**
     * Holds 0 until set, like any int field.
     */
    private int gender;
    /** Whether this user follows the current user back. */
    private boolean fan;
    /**
     * Room fields must not be read through getUserInRoom without a null check first.
     */
    private RoomInfo userInRoom;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public boolean isFan() {
        return fan;
    }

    public void setFan(boolean fan) {
        this.fan = fan;
    }

    public RoomInfo getUserInRoom() {
        return userInRoom;
    }

    /**
     * Passing null records that the user is in no room.
     */
    public void setUserInRoom(RoomInfo userInRoom) {
        this.userInRoom = userInRoom;
    }
}
