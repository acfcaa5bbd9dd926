package com.pelridor.xchat_core.im.login;

import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.pelridor.xchat_framework.coremanager.ICoreClient;

public interface IIMLoginClient extends ICoreClient {

    /** Signed in to IM with info. */
    void onImLoginSuccess(LoginInfo info);

    /** Signed out of IM because the account signed in elsewhere. */
    void onKickedOut(StatusCode statusCode);
}
