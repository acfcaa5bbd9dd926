/*
 * IMFriendCoreImpl sends these callbacks through notifyClients, only after a friend-profile fetch
 * or a blacklist change returns code 200.
 */
package com.pelridor.xchat_core.im.friend;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.xchat_framework.coremanager.ICoreClient;

import java.util.List;

public interface IIMFriendCoreClient extends ICoreClient {

    /** The friends, with their profiles. */
    void onFriendListUpdate(List<NimUserInfo> friends);

    void addBlackListSuccess();

    void removeBlackListSuccess();
}
