/*
 * Holds profiles in a ConcurrentHashMap keyed by uid; the map keeps the given objects themselves,
 * so later changes to them show in the store.
 */
package com.pelridor.xchat_core.user;

import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.BaseCore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the loaded profiles in memory for the life of the process.
 */
public class UserDbCoreImpl extends BaseCore implements IUserDbCore {

    private final Map<Long, UserInfo> users = new ConcurrentHashMap<>();

    @Override
    public void saveDetailUserInfo(UserInfo userInfo) {
        // Null profiles are ignored; a second save for the same uid replaces the first.
        if (userInfo != null) {
            users.put(userInfo.getUid(), userInfo);
        }
    }

    @Override
    public UserInfo queryDetailUserInfo(long uid) {
        return users.get(uid);
    }

    @Override
    public void updatePhone(UserInfo userInfo, String phone) {
        if (userInfo == null) {
            return;
        }
        // The phone is set on the passed object and also on a different stored object for the same
        // uid; if none is stored, the passed object is added.
        userInfo.setPhone(phone);
        UserInfo stored = users.get(userInfo.getUid());
        if (stored != null && stored != userInfo) {
            stored.setPhone(phone);
        }
        if (stored == null) {
            users.put(userInfo.getUid(), userInfo);
        }
    }

    @Override
    public void clear() {
        users.clear();
    }
}
