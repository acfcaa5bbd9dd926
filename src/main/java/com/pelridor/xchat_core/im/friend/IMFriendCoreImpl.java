/*
 * Answers friend and blacklist queries from the NetEase FriendService and reports asynchronous
 * results to IIMFriendCoreClient listeners. The constructor registers the instance with
 * CoreManager, which is how its @CoreEvent method onImLoginSuccess is meant to receive login
 * events. Each login triggers loadFriends, which fetches profiles for all friend accounts.
 * getMyFriends reads the profiles already available right away and starts the same fetch when some
 * are missing. Blacklist calls report success only.
 */
package com.pelridor.xchat_core.im.friend;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.xchat_core.im.login.IIMLoginClient;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.List;

public class IMFriendCoreImpl extends BaseCore implements IIMFriendCore {

    public IMFriendCoreImpl() {
        // Registers this instance for the @CoreEvent callbacks such as onImLoginSuccess.
        CoreManager.addClient(this);
    }

    /** Loads the friends' profiles after each IM login. */
    @CoreEvent(coreClientClass = IIMLoginClient.class)
    public void onImLoginSuccess(LoginInfo info) {
        loadFriends();
    }

    @Override
    public List<NimUserInfo> getMyFriends() {
        List<String> accounts = NIMClient.getService(FriendService.class).getFriendAccounts();
        List<NimUserInfo> friends = NIMClient.getService(UserService.class).getUserInfoList(accounts);
        // With 10 friend accounts but only 7 profiles at hand, this returns the 7 now and starts a
        // fetch, whose full list arrives in onFriendListUpdate.
        if (friends.size() < accounts.size()) {
            loadFriends();
        }
        return friends;
    }

    private void loadFriends() {
        List<String> accounts = NIMClient.getService(FriendService.class).getFriendAccounts();
        NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallbackWrapper<List<NimUserInfo>>() {
            @Override
            public void onResult(int code, List<NimUserInfo> result, Throwable exception) {
                // 200 is the success code; other codes and exceptions are dropped, so on failure
                // listeners hear nothing.
                if (code == 200) {
                    notifyClients(IIMFriendCoreClient.class, "onFriendListUpdate", result);
                }
            }
        });
    }

    @Override
    public boolean isMyFriend(String account) {
        return NIMClient.getService(FriendService.class).isMyFriend(account);
    }

    @Override
    public boolean isUserInBlackList(String account) {
        return NIMClient.getService(FriendService.class).isInBlackList(account);
    }

    @Override
    public void addToBlackList(String account) {
        NIMClient.getService(FriendService.class).addToBlackList(account).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (code == 200) {
                    notifyClients(IIMFriendCoreClient.class, "addBlackListSuccess");
                }
            }
        });
    }

    @Override
    public void removeFromBlackList(String account) {
        NIMClient.getService(FriendService.class).removeFromBlackList(account).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (code == 200) {
                    notifyClients(IIMFriendCoreClient.class, "removeBlackListSuccess");
                }
            }
        });
    }
}
