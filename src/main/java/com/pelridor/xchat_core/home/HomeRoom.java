/*
 * Extends a room record with owner profile data (gender, avatar, nick, frame URL), a follow flag,
 * a custom label and a nested list of related rooms. It fills three roles: Parcelable for passing
 * between components, MultiItemEntity so a multi-type RecyclerView adapter picks a layout from
 * itemType, and ILabel, whose proxy getters expose cover, label, title and online count. Parceling
 * writes the RoomInfo fields first, then appends this class's fields in a fixed order.
 */
package com.pelridor.xchat_core.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.ILabel;

import java.util.List;

public class HomeRoom extends RoomInfo implements Parcelable, MultiItemEntity, ILabel {

    public static final Creator<HomeRoom> CREATOR = new Creator<HomeRoom>() {
        @Override
        public HomeRoom createFromParcel(Parcel in) {
            return new HomeRoom(in);
        }

        @Override
        public HomeRoom[] newArray(int size) {
            return new HomeRoom[size];
        }
    };
    private int gender;
    private String avatar;
    private String nick;
    private List<HomeRoom> recommendList;
    /**
     * getItemType returns this layout selector. It is public and defaults to 0, so a room with no
     * explicit type gets the adapter's type-0 layout.
     */
    public int itemType = 0;
    private int status = 0;

    public String getFrameUrl() {
        return frameUrl;
    }

    public void setFrameUrl(String frameUrl) {
        this.frameUrl = frameUrl;
    }

    private String frameUrl;

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    private boolean follow;
    private String customLabel;

    public String getCustomLabel() {
        return customLabel;
    }

    public void setCustomLabel(String customLabel) {
        this.customLabel = customLabel;
    }

    public HomeRoom(int roomId) {
        super(roomId);
    }

    /**
     * Parent fields are read first because writeToParcel writes them first. The remaining reads
     * follow the write order exactly, and recommendList is rebuilt recursively through this same
     * CREATOR.
     */
    protected HomeRoom(Parcel in) {
        super(in);
        gender = in.readInt();
        avatar = in.readString();
        nick = in.readString();
        itemType = in.readInt();
        status = in.readInt();
        recommendList = in.createTypedArrayList(HomeRoom.CREATOR);
        customLabel = in.readString();
        frameUrl =in.readString();
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<HomeRoom> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<HomeRoom> recommendList) {
        this.recommendList = recommendList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(gender);
        dest.writeString(avatar);
        dest.writeString(nick);
        dest.writeInt(itemType);
        dest.writeInt(status);
        // writeTypedList accepts a null list, and createTypedArrayList then yields null again on
        // read.
        dest.writeTypedList(recommendList);
        dest.writeString(customLabel);
        dest.writeString(frameUrl);
    }

    /**
     * Uses the owner's avatar as the cover.
     */
    @Override
    public String getProxyCover() {
        return avatar;
    }

    @Override
    public String getProxyLabel() {
        return getRoomTag();
    }

    @Override
    public String getProxyTitle() {
        return title;
    }

    /**
     * Converts the inherited count to text, so 25 becomes "25".
     */
    @Override
    public String getProxyOnLineCount() {
        return String.valueOf(onlineNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
