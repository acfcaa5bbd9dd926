/*
 * Keeps the NetEase IM session in step with the app's own login. The constructor registers with
 * CoreManager so that onLogin and onLogout receive IAuthClient events. It also observes the online
 * status and forwards kick-outs to IIMLoginClient listeners. onLogin signs in with the uid as the
 * account and the NetEase token, and announces success with the LoginInfo it built. Login failures
 * are only logged.
 */
package com.pelridor.xchat_core.im.login;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.pelridor.xchat_core.auth.AccountInfo;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.LogUtil;

public class IMLoginCoreImpl extends BaseCore implements IIMLoginCore {

    private static final String TAG = "IMLoginCoreImpl";

    public IMLoginCoreImpl() {
        CoreManager.addClient(this);
        // The true argument registers the observer, and KICKOUT is the only status passed on.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode statusCode) {
                if (statusCode == StatusCode.KICKOUT) {
                    notifyClients(IIMLoginClient.class, "onKickedOut", statusCode);
                }
            }
        }, true);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogin(AccountInfo accountInfo) {
        // The IM account is the uid as decimal text, which matches the accounts IIMFriendCore
        // works with.
        final LoginInfo info = new LoginInfo(String.valueOf(accountInfo.getUid()), accountInfo.getNetEaseToken());
        NIMClient.getService(AuthService.class).login(info).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo result) {
                // Sends the locally built info rather than result, so listeners such as
                // IMFriendCoreImpl get the uid and token that were requested.
                notifyClients(IIMLoginClient.class, "onImLoginSuccess", info);
            }

            @Override
            public void onFailed(int code) {
                LogUtil.d(TAG, "IM login failed: " + code);
            }

            @Override
            public void onException(Throwable exception) {
                LogUtil.d(TAG, "IM login failed: " + exception);
            }
        });
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {
        NIMClient.getService(AuthService.class).logout();
    }
}
