/*
 * Stores one user's profile as a RealmObject that is also Serializable. It is plain state: each
 * accessor reads or writes only its own field, with no checks, conversions or links between
 * fields. Related values such as birth and birthStr, or hobby and hobbyList, must be kept in step
 * by callers. wechatBound and qqBound have getters only.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A user's profile as the server sends it (user/get) and as the profile forms fill it in.
 * gender: 1 男, 2 女. birth is in milliseconds; birthStr ("yyyy-MM-dd") is what the forms send.
 */
public class UserInfo extends RealmObject implements Serializable {

    private long uid;
    private long erbanNo;
    private String nick;
    private String avatar;
    /**
     * Any value other than the two gender codes, including the 0 it starts at, matches neither.
     */
    private int gender;
    /**
     * Starts at 0, which as a millisecond timestamp reads as 1970-01-01 UTC rather than as
     * unknown.
     */
    private long birth;
    /**
     * Is not derived from birth, and setBirth never updates it. A caller that changes the birthday
     * must set both fields if both are read.
     */
    private String birthStr;
    private String region;
    private String userDesc;
    /** Badges, comma separated. */
    private String label;
    /**
     * This text is separate from hobbyList, and neither setter touches the other field.
     */
    private String hobby;
    /**
     * Height and weight are kept as text, so their format is whatever the caller stored.
     */
    private String height;
    private String weight;
    private String wxId;
    private String phone;
    /** Whether a WeChat or a QQ account is bound (the user's own profile only). */
    private boolean wechatBound;
    /**
     * Like wechatBound, it has no setter, so client code cannot change it through this class.
     */
    private boolean qqBound;
    private int charmLevel;
    private int experLevel;
    private long followNum;
    private long fansNum;
    private long liveness;
    /**
     * A stored count, not computed from privatePhoto, so it can differ from that list's size.
     */
    private int photoNum;
    private String headwearUrl;
    /**
     * Tells how headwearUrl is to be shown. The two fields are set separately and must agree.
     */
    private boolean dynamicHeader;
    /**
     * Null until set, so readers must check before iterating.
     */
    private RealmList<UserPhoto> privatePhoto;
    /**
     * Holds Long values rather than the text of hobby, and is null until set.
     */
    private RealmList<Long> hobbyList;

    /**
     * Realm needs a public no-argument constructor. This one does nothing else, so every field
     * starts at its default (0, false or null).
     */
    public UserInfo() {
    }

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

    public long getBirth() {
        return birth;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public String getBirthStr() {
        return birthStr;
    }

    public void setBirthStr(String birthStr) {
        this.birthStr = birthStr;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWxId() {
        return wxId;
    }

    public void setWxId(String wxId) {
        this.wxId = wxId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public int getExperLevel() {
        return experLevel;
    }

    public void setExperLevel(int experLevel) {
        this.experLevel = experLevel;
    }

    public long getFollowNum() {
        return followNum;
    }

    public void setFollowNum(long followNum) {
        this.followNum = followNum;
    }

    public long getFansNum() {
        return fansNum;
    }

    public void setFansNum(long fansNum) {
        this.fansNum = fansNum;
    }

    public long getLiveness() {
        return liveness;
    }

    public void setLiveness(long liveness) {
        this.liveness = liveness;
    }

    public int getPhotoNum() {
        return photoNum;
    }

    public void setPhotoNum(int photoNum) {
        this.photoNum = photoNum;
    }

    public String getHeadwearUrl() {
        return headwearUrl;
    }

    public void setHeadwearUrl(String headwearUrl) {
        this.headwearUrl = headwearUrl;
    }

    public boolean isWechatBound() {
        return wechatBound;
    }

    public boolean isQqBound() {
        return qqBound;
    }

    /**
     * Whether the headwear is an animation (SVGA) rather than a still picture.
     */
    public boolean isDynamicHeader() {
        return dynamicHeader;
    }

    public void setDynamicHeader(boolean dynamicHeader) {
        this.dynamicHeader = dynamicHeader;
    }

    public RealmList<UserPhoto> getPrivatePhoto() {
        return privatePhoto;
    }

    public void setPrivatePhoto(RealmList<UserPhoto> privatePhoto) {
        this.privatePhoto = privatePhoto;
    }

    public RealmList<Long> getHobbyList() {
        return hobbyList;
    }

    public void setHobbyList(RealmList<Long> hobbyList) {
        this.hobbyList = hobbyList;
    }
}
