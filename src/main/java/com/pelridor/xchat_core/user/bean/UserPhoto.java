package com.pelridor.xchat_core.user.bean;

import io.realm.ab;
import io.realm.an;
import io.realm.internal.l;

import java.io.Serializable;

public class UserPhoto extends ab implements an,Serializable{

    private long pid;
    private String photoUrl;

    public UserPhoto() {
        // Injection runs only when this object is also an l; a plain UserPhoto skips it and keeps
        // values in its own fields.
        if (this instanceof l) {
            ((l) this).realm$injectObjectContext();
        }
    }

    public UserPhoto(long pid, String photoUrl) {
        if (this instanceof l) {
            ((l) this).realm$injectObjectContext();
        }
        realmSet$pid(pid);
        realmSet$photoUrl(photoUrl);
    }

    /**
     * Accessors go through realmGet$/realmSet$, so a subclass that overrides those methods takes
     * over every read and write.
     */
    public long getPid() {
        return realmGet$pid();
    }

    public void setPid(long pid) {
        realmSet$pid(pid);
    }

    public String getPhotoUrl() {
        return realmGet$photoUrl();
    }

    public void setPhotoUrl(String photoUrl) {
        realmSet$photoUrl(photoUrl);
    }

    @Override
    public String realmGet$photoUrl() {
        return photoUrl;
    }

    @Override
    public long realmGet$pid() {
        return pid;
    }

    @Override
    public void realmSet$photoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    @Override
    public void realmSet$pid(long pid) {
        this.pid = pid;
    }
}
