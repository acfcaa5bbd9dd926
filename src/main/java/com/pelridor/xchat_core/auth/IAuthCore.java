package com.pelridor.xchat_core.auth;

import com.pelridor.xchat_framework.coremanager.CoreProxy;

/**
 * The account: logging in (password, SMS code, one-click, WeChat, QQ), registering, resetting the
 * password, SMS codes, the ticket that signs requests, and logging out. Results reach
 * {@link IAuthClient}.
 */
public interface IAuthCore extends CoreProxy {

    /**
     * The code the server answers when a ticket or access token is missing or no longer valid
     * (the server stand-in's Store.TICKET_INVALID).
     */
    int CODE_TICKET_INVALID = 401;

    /** SMS code purposes, as requestSMSCode's type. */
    int SMS_TYPE_REGISTER = 1;
    int SMS_TYPE_BIND_PHONE = 2;
    int SMS_TYPE_RESET_PASSWORD = 3;
    int SMS_TYPE_LOGIN = 5;

    /** The uid of the signed-in account, 0 when there is none. */
    long getCurrentUid();

    /** The ticket of the signed-in account, "" when there is none. */
    String getTicket();

    /** The signed-in account, or null. */
    AccountInfo getCurrentAccount();

    /**
     * Logs the kept account in again (a new ticket for its access token); without one it answers
     * onNeedLogin.
     */
    void autoLogin();

    void login(String phone, String password);

    void smsCodeLogin(String phone, String smsCode);

    /** One-click login with the carrier's token for this device's number. */
    void oneLogin(String carrierCode, String gwAuth, String accessToken);

    void wxLogin();

    void qqLogin();

    void register(String phone, String smsCode, String password);

    /** Asks the server to send an SMS code to phone for the purpose type (SMS_TYPE_...). */
    void requestSMSCode(String phone, int type);

    void requestResetPsw(String phone, String smsCode, String newPassword);

    /** Asks whether the account uid has a phone bound: onIsPhone or onIsphoneFail. */
    void isPhone(long uid);

    void logout();

    /** The profile the last WeChat or QQ login brought, or null. */
    ThirdUserInfo getThirdUserInfo();

    void setThirdUserInfo(ThirdUserInfo thirdUserInfo);
}
