package com.pelridor.xchat_core.auth;

/**
 * The profile a WeChat or QQ login brought, used to prefill the profile form. userGender is "m"
 * for male; birth is in milliseconds, 0 when unknown.
 */
public class ThirdUserInfo {

    private String userIcon;
    private String userName;
    private String userGender;
    private long birth;

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public long getBirth() {
        return birth;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }
}
