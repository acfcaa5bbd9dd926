// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), which needs NetEase's IM service: the entry to the services,
// which here work in-process against com.netease.nimlib.NimServer.
package com.netease.nimlib.sdk;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.HashMap;
import java.util.Map;

/**
 * Each service here is one concrete object made when the class loads and works without
 * NIMClient.init, whereas the SDK's services are interfaces it implements after init.
 */
public class NIMClient {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    static {
        services.put(AuthService.class, new AuthService());
        services.put(AuthServiceObserver.class, new AuthServiceObserver());
        services.put(MsgService.class, new MsgService());
        services.put(MsgServiceObserve.class, new MsgServiceObserve());
        services.put(UserService.class, new UserService());
        services.put(FriendService.class, new FriendService());
    }

    public static <T> T getService(Class<T> clazz) {
        T service = clazz.cast(services.get(clazz));
        if (service == null) {
            throw new IllegalArgumentException("no such NIM service: " + clazz.getName());
        }
        return service;
    }

    public static StatusCode getStatus() {
        return NimServer.get().status();
    }
}
