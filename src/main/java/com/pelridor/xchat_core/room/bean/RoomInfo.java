/*
 * Filled from server data and passed between Android components as a Parcel. writeToParcel and the
 * Parcel constructor move the same fields in the same order, so both must change together. A field
 * added to only one, or moved in one, shifts every later read and corrupts the rebuilt object.
 * Most fields have a setter. erbanNo, backPic, giftDrawEnable, isPermitRoom and queueUpSwitch only
 * have getters, while tagId and tagPict are public fields.
 */
package com.pelridor.xchat_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A room as the server describes it: its owner (uid), its id, title, type (3 party room, 4 CP
 * room), password, tag, topic, play info and welcome tip, and the switches the owner and admins
 * set. valid is false for a room that the owner has closed.
 */
public class RoomInfo implements Parcelable {

    /**
     * Lets Android rebuild a RoomInfo, or an array of them, from a Parcel through the protected
     * constructor.
     */
    public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel in) {
            return new RoomInfo(in);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            return new RoomInfo[size];
        }
    };

    private long uid;
    private long roomId;
    protected String title;
    private int type;
    private long erbanNo;
    private String roomPwd;
    private String roomTag;
    /**
     * tagId and tagPict are public, so callers may assign them directly; both still travel through
     * the Parcel. tagPict has no getter.
     */
    public int tagId;
    public String tagPict;
    private String roomDesc;
    private String roomNotice;
    private String playInfo;
    private String roomTips;
    private String backPic;
    /**
     * Parcelled as one byte, 1 for true and 0 for false, and read back as true for any non-zero
     * byte.
     */
    private boolean valid;
    protected int onlineNum;
    /** 0 the public screen is open, 1 closed by the owner or an admin. */
    private int publicChatSwitch;
    /** 0 cars (vehicle effects) shown, 1 hidden. */
    private int giftCardSwitch;
    /** 0 gift effects shown, 1 hidden. */
    private int giftEffectSwitch;
    /** 1 the gift draw is offered in this room. */
    private int giftDrawEnable;
    /**
     * An int flag with a getter and no setter, carried through the Parcel like the switches.
     */
    private int isPermitRoom;
    /** 1 the room gets the full-server notices. */
    private int fullNoticeSwitch;
    /** 0 charm values are counted, 1 not. */
    private int charmSwitch;
    /** 1 ordinary users join the mic-in list (排麦) to go up, 0 they go up directly. */
    private int queueUpSwitch;

    /**
     * Only type is set here. All other fields keep Java defaults (0, null, false), so valid reads
     * false and every switch reads 0 until set.
     */
    public RoomInfo(int type) {
        this.type = type;
    }

    /**
     * Reads exactly in writeToParcel's order: two longs, a string, an int, a long, two strings, an
     * int, six strings, the valid byte, then nine ints.
     */
    protected RoomInfo(Parcel in) {
        uid = in.readLong();
        roomId = in.readLong();
        title = in.readString();
        type = in.readInt();
        erbanNo = in.readLong();
        roomPwd = in.readString();
        roomTag = in.readString();
        tagId = in.readInt();
        tagPict = in.readString();
        roomDesc = in.readString();
        roomNotice = in.readString();
        playInfo = in.readString();
        roomTips = in.readString();
        backPic = in.readString();
        valid = in.readByte() != 0;
        onlineNum = in.readInt();
        publicChatSwitch = in.readInt();
        giftCardSwitch = in.readInt();
        giftEffectSwitch = in.readInt();
        giftDrawEnable = in.readInt();
        isPermitRoom = in.readInt();
        fullNoticeSwitch = in.readInt();
        charmSwitch = in.readInt();
        queueUpSwitch = in.readInt();
    }

    /**
     * flags is ignored. The nine trailing ints follow field declaration order, onlineNum first and
     * queueUpSwitch last, and the constructor reads them back in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeLong(roomId);
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeLong(erbanNo);
        dest.writeString(roomPwd);
        dest.writeString(roomTag);
        dest.writeInt(tagId);
        dest.writeString(tagPict);
        dest.writeString(roomDesc);
        dest.writeString(roomNotice);
        dest.writeString(playInfo);
        dest.writeString(roomTips);
        dest.writeString(backPic);
        dest.writeByte((byte) (valid ? 1 : 0));
        dest.writeInt(onlineNum);
        dest.writeInt(publicChatSwitch);
        dest.writeInt(giftCardSwitch);
        dest.writeInt(giftEffectSwitch);
        dest.writeInt(giftDrawEnable);
        dest.writeInt(isPermitRoom);
        dest.writeInt(fullNoticeSwitch);
        dest.writeInt(charmSwitch);
        dest.writeInt(queueUpSwitch);
    }

    @Override
    public int describeContents() {
        // 0 tells Android the parcel holds no file descriptors.
        return 0;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public String getRoomPwd() {
        return roomPwd;
    }

    public void setRoomPwd(String roomPwd) {
        this.roomPwd = roomPwd;
    }

    public String getRoomTag() {
        return roomTag;
    }

    public void setRoomTag(String roomTag) {
        this.roomTag = roomTag;
    }

    /**
     * Returns the public field, which callers can also change without a setter.
     */
    public int getTagId() {
        return tagId;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

    public String getRoomNotice() {
        return roomNotice;
    }

    public void setRoomNotice(String roomNotice) {
        this.roomNotice = roomNotice;
    }

    public String getPlayInfo() {
        return playInfo;
    }

    public void setPlayInfo(String playInfo) {
        this.playInfo = playInfo;
    }

    public String getRoomTips() {
        return roomTips;
    }

    public void setRoomTips(String roomTips) {
        this.roomTips = roomTips;
    }

    public String getBackPic() {
        return backPic;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public int getPublicChatSwitch() {
        return publicChatSwitch;
    }

    public void setPublicChatSwitch(int publicChatSwitch) {
        this.publicChatSwitch = publicChatSwitch;
    }

    public int getGiftCardSwitch() {
        return giftCardSwitch;
    }

    public void setGiftCardSwitch(int giftCardSwitch) {
        this.giftCardSwitch = giftCardSwitch;
    }

    public int getGiftEffectSwitch() {
        return giftEffectSwitch;
    }

    public void setGiftEffectSwitch(int giftEffectSwitch) {
        this.giftEffectSwitch = giftEffectSwitch;
    }

    public int getGiftDrawEnable() {
        return giftDrawEnable;
    }

    public int getIsPermitRoom() {
        return isPermitRoom;
    }

    public int getFullNoticeSwitch() {
        return fullNoticeSwitch;
    }

    public void setFullNoticeSwitch(int fullNoticeSwitch) {
        this.fullNoticeSwitch = fullNoticeSwitch;
    }

    public int getQueueUpSwitch() {
        return queueUpSwitch;
    }

    public int getCharmSwitch() {
        return charmSwitch;
    }

    public void setCharmSwitch(int charmSwitch) {
        this.charmSwitch = charmSwitch;
    }
}
