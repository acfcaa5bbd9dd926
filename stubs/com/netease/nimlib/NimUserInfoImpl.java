// Part of the NetEase NIM SDK stand-in (see NimServer): an account's profile, read from the app server's account.
package com.netease.nimlib;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Map;

class NimUserInfoImpl implements NimUserInfo {

    private final String account;
    private final String name;
    private final String avatar;
    private final GenderEnum gender;

    /** info: the server's profile fields (nick, avatar, gender as the app's UserInfo names them). */
    NimUserInfoImpl(String account, Map<String, Object> info) {
        this.account = account;
        Object nick = info.get("nick");
        Object avatar = info.get("avatar");
        Object gender = info.get("gender");
        this.name = nick == null ? null : String.valueOf(nick);
        this.avatar = avatar == null ? null : String.valueOf(avatar);
        this.gender = gender instanceof Number ? GenderEnum.genderOfValue(((Number) gender).intValue()) : GenderEnum.UNKNOWN;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public GenderEnum getGenderEnum() {
        return gender;
    }
}
