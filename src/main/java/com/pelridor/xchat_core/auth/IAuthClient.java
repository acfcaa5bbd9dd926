package com.pelridor.xchat_core.auth;

import com.pelridor.xchat_framework.coremanager.ICoreClient;

/**
 * Events of {@link IAuthCore}, sent by name through notifyClients.
 */
public interface IAuthClient extends ICoreClient {

    /** Logged in and holding a ticket. */
    void onLogin(AccountInfo accountInfo);

    void onLoginFail(String error);

    void onLogout();

    /** No account is kept, or its access token is no longer valid: log in again. */
    void onNeedLogin();

    /** The ticket request of a kept account failed for another reason (e.g. no network). */
    void onRequestTicketFail(String error);

    void onRegister();

    void onRegisterFail(String error);

    void onSmsSuccess();

    void onSmsFail(String error);

    void onModifyPsw();

    void onModifyPswFail(String error);

    /** The account has a phone bound. */
    void onIsPhone();

    void onIsphoneFail(String error);

    void onSetPassWord(boolean isSetPsdSuc);

    void onSetPassWordFail(String error);
}
