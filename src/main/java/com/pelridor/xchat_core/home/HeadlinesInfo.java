/*
 * Carries one text entry with its sender's nick and avatar, a gold amount, a remaining time, a
 * level and a charm value, and makes it Parcelable so it can cross Android component boundaries.
 * CREATOR rebuilds instances through the Parcel constructor, which reads fields in exactly the
 * order writeToParcel writes them.
 */
package com.pelridor.xchat_core.home;

import android.os.Parcel;
import android.os.Parcelable;

public class HeadlinesInfo implements Parcelable {

    /**
     * The Parcelable contract requires this field; Android looks it up by name to unmarshal single
     * instances and typed arrays.
     */
    public static final Creator<HeadlinesInfo> CREATOR = new Creator<HeadlinesInfo>() {
        @Override
        public HeadlinesInfo createFromParcel(Parcel in) {
            return new HeadlinesInfo(in);
        }

        @Override
        public HeadlinesInfo[] newArray(int size) {
            return new HeadlinesInfo[size];
        }
    };
    private long uid;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    private int level;
    private int charm;

    public int getCharm() {
        return charm;
    }

    public void setCharm(int charm) {
        this.charm = charm;
    }

    private String content;
    private String nick;
    private String avatar;
    private int goldNum;
    private int remainingTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public int getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public HeadlinesInfo() {

    }

    /**
     * Reads must mirror writeToParcel field for field: three strings, then four ints. Swapping two
     * int reads would fail silently, putting, say, a goldNum of 50 into remainingTime.
     */
    protected HeadlinesInfo(Parcel in) {
        content = in.readString();
        nick = in.readString();
        avatar = in.readString();
        goldNum = in.readInt();
        remainingTime = in.readInt();
        level = in.readInt();
        charm = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order, or any added field, needs the same change in the Parcel
        // constructor.
        dest.writeString(content);
        dest.writeString(nick);
        dest.writeString(avatar);
        dest.writeInt(goldNum);
        dest.writeInt(remainingTime);
        dest.writeInt(level);
        dest.writeInt(charm);
    }

    @Override
    public String toString() {
        return "HeadlinesInfo{" +
                "content='" + content + '\'' +
                ", nick='" + nick + '\'' +
                ", avatar='" + avatar + '\'' +
                ", goldNum=" + goldNum +
                ", remainingTime=" + remainingTime +
                '}';
    }
}
