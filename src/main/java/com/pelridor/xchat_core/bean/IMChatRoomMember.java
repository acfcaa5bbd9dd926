package com.pelridor.xchat_core.bean;

/**
 * A member of a room as its seats and messages show them: the account (uid as text), nick, avatar
 * and gender (1 male), the headwear (headwear_url, dynamic_header when it is animated) and the
 * seat's decorations (ornUrl; the best-friend picture picUrl, or its animation vggUrl when hasVgg).
 */
public class IMChatRoomMember {

    private String account;
    private String nick;
    private String avatar;
    private int gender;
    private String headwear_url;
    private boolean dynamic_header;
    private String ornUrl;
    private String picUrl;
    private String vggUrl;
    private boolean hasVgg;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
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

    public String getHeadwear_url() {
        return headwear_url;
    }

    public boolean isDynamic_header() {
        return dynamic_header;
    }

    public String getOrnUrl() {
        return ornUrl;
    }

    public void setOrnUrl(String ornUrl) {
        this.ornUrl = ornUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getVggUrl() {
        return vggUrl;
    }

    public void setVggUrl(String vggUrl) {
        this.vggUrl = vggUrl;
    }

    public boolean isHasVgg() {
        return hasVgg;
    }

    public void setHasVgg(boolean hasVgg) {
        this.hasVgg = hasVgg;
    }
}
