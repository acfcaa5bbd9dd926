/*
 * Keeps one photo as an id and URL in an object that Realm can persist and that can also be passed
 * around as a serialized object.
 */
package com.pelridor.xchat_core.user.bean;

import io.realm.RealmObject;

import java.io.Serializable;

public class UserPhoto extends RealmObject implements Serializable{

    private long pid;
    private String photoUrl;

    /**
     * Realm needs this public no-argument constructor to create instances when it reads stored
     * objects.
     */
    public UserPhoto() {
    }

    public UserPhoto(long pid, String photoUrl) {
        this.pid = pid;
        this.photoUrl = photoUrl;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
