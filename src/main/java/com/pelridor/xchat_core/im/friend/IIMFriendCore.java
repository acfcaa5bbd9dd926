package com.pelridor.xchat_core.im.friend;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.xchat_framework.coremanager.CoreProxy;

import java.util.List;

/**
 * The user's IM friends (accounts are uids as text) and blacklist.
 */
public interface IIMFriendCore extends CoreProxy {

    /** The friends whose profiles are loaded; the others are loaded and reported in onFriendListUpdate. */
    List<NimUserInfo> getMyFriends();

    boolean isMyFriend(String account);

    boolean isUserInBlackList(String account);

    /** Blocks account; addBlackListSuccess follows. */
    void addToBlackList(String account);

    /** Unblocks account; removeBlackListSuccess follows. */
    void removeFromBlackList(String account);
}
