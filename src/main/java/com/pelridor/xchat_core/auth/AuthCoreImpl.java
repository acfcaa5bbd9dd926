/*
 * Turns every login route into one account-then-ticket sequence. Password, SMS, one-click, WeChat
 * and QQ logins all post through requestAccount. That method stores the returned AccountInfo in
 * currentAccountInfo and DemoCache, then calls requestTicket. Only a ticket answer for the
 * still-current account sends onLogin, and autoLogin starts that second step from the kept
 * account. clearAccount is the shared reset, run on logout, on a refused token or on a failed
 * manual ticket request; it closes the socket and wipes the account, the ticket and the kept copy.
 */
package com.pelridor.xchat_core.auth;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.DemoCache;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.manager.ReUsedSocketManager;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Logs the account in with the server: every way of logging in ends in an AccountInfo (uid and
 * access token), which is kept (DemoCache) and traded for a ticket; only then is onLogin sent.
 * autoLogin does the same for the kept account at start.
 */
public class AuthCoreImpl extends BaseCore implements IAuthCore {

    /**
     * Sent as the third-party login's "type" parameter; the values match AccountInfo's loginType
     * numbering of 1 for WeChat and 2 for QQ.
     */
    private static final int LOGIN_TYPE_WECHAT = 1;
    private static final int LOGIN_TYPE_QQ = 2;

    private AccountInfo currentAccountInfo;
    private String ticket = "";
    /**
     * Set as soon as WeChat or QQ hands over the profile, before the server answers, so it stays
     * set even if that login then fails.
     */
    private ThirdUserInfo thirdUserInfo;

    public AuthCoreImpl() {
        // This only restores the account and requests no ticket. getCurrentUid can therefore be
        // non-zero while getTicket is still "" until autoLogin finishes.
        currentAccountInfo = DemoCache.readCurrentAccountInfo();
    }

    @Override
    public long getCurrentUid() {
        return currentAccountInfo == null ? 0 : currentAccountInfo.getUid();
    }

    @Override
    public String getTicket() {
        return ticket;
    }

    @Override
    public AccountInfo getCurrentAccount() {
        return currentAccountInfo;
    }

    @Override
    public void autoLogin() {
        AccountInfo accountInfo = DemoCache.readCurrentAccountInfo();
        // An account without a non-empty access token cannot be traded for a ticket, so it is
        // treated like no account at all.
        if (accountInfo == null || accountInfo.getAccessToken() == null || accountInfo.getAccessToken().isEmpty()) {
            notifyClients(IAuthClient.class, "onNeedLogin");
            return;
        }
        // Set before the request so that the ticket callback's identity check accepts the answer
        // for this very object.
        currentAccountInfo = accountInfo;
        requestTicket(accountInfo, true);
    }

    @Override
    public void login(String phone, String password) {
        // Each login variant only builds its parameters; requestAccount handles the answer for all
        // of them.
        Map<String, String> params = RequestParams.create();
        params.put("phone", phone);
        params.put("password", password);
        requestAccount(UriProvider.getLoginUrl(), params);
    }

    @Override
    public void smsCodeLogin(String phone, String smsCode) {
        Map<String, String> params = RequestParams.create();
        params.put("phone", phone);
        params.put("code", smsCode);
        requestAccount(UriProvider.getSmsLoginUrl(), params);
    }

    @Override
    public void oneLogin(String carrierCode, String gwAuth, String accessToken) {
        Map<String, String> params = RequestParams.create();
        params.put("carrierCode", carrierCode);
        params.put("gwAuth", gwAuth);
        params.put("token", accessToken);
        requestAccount(UriProvider.getOneLoginUrl(), params);
    }

    @Override
    public void wxLogin() {
        // WeChat and QQ differ only in the ShareSDK platform and the type value passed on to the
        // server.
        thirdLogin(ShareSDK.getPlatform(Wechat.NAME), LOGIN_TYPE_WECHAT);
    }

    @Override
    public void qqLogin() {
        thirdLogin(ShareSDK.getPlatform(QQ.NAME), LOGIN_TYPE_QQ);
    }

    /**
     * Signs in at WeChat or QQ through ShareSDK; with the platform's user id and token the server
     * logs the account in (creating it on first use).
     */
    private void thirdLogin(Platform platform, final int type) {
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                PlatformDb db = platform.getDb();
                ThirdUserInfo info = new ThirdUserInfo();
                info.setUserIcon(db.getUserIcon());
                info.setUserName(db.getUserName());
                info.setUserGender(db.getUserGender());
                thirdUserInfo = info;
                Map<String, String> params = RequestParams.create();
                params.put("openId", db.getUserId());
                params.put("unionId", db.get("unionid"));
                params.put("accessToken", db.getToken());
                // type tells the server which platform issued openId and the token, using the
                // LOGIN_TYPE_ values.
                params.put("type", String.valueOf(type));
                requestAccount(UriProvider.getThirdLoginUrl(), params);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // Platform errors and cancellation end the login here with onLoginFail; no server
                // request is made and thirdUserInfo keeps its previous value.
                notifyClients(IAuthClient.class, "onLoginFail", "登录失败，请稍后重试");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                notifyClients(IAuthClient.class, "onLoginFail", "已取消登录");
            }
        });
        platform.SSOSetting(false);
        // Starts the platform request. The listener set above receives its outcome, so it has to
        // be in place before this call.
        platform.showUser(null);
    }

    /**
     * Posts a login request; an AccountInfo answer is kept and traded for a ticket.
     */
    private void requestAccount(String url, Map<String, String> params) {
        HttpClient.getInstance().post(url, params, new HttpClient.ResponseCallback<ServiceResult<AccountInfo>>() {
            @Override
            public void onResponse(ServiceResult<AccountInfo> response) {
                // Success needs both the success flag and data; a success without data falls
                // through to onLoginFail with the server's message.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    currentAccountInfo = response.getData();
                    // The account is kept before the ticket is fetched. If the ticket then fails,
                    // ticketFailed on the manual path clears it again.
                    DemoCache.saveCurrentAccountInfo(currentAccountInfo);
                    requestTicket(currentAccountInfo, false);
                } else {
                    // A null response gets a fixed failure text; otherwise the server's message is
                    // passed on.
                    notifyClients(IAuthClient.class, "onLoginFail", response == null ? "登录失败" : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IAuthClient.class, "onLoginFail", "网络异常，请稍后重试");
            }
        });
    }

    /**
     * Trades the account's access token for a ticket. A refused token (CODE_TICKET_INVALID) drops
     * the account and asks for a new login; another failure ends the login (onLoginFail) or, for
     * autoLogin, reports onRequestTicketFail.
     */
    private void requestTicket(final AccountInfo accountInfo, final boolean auto) {
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(accountInfo.getUid()));
        params.put("accessToken", accountInfo.getAccessToken());
        HttpClient.getInstance().post(UriProvider.getTicketUrl(), params, new HttpClient.ResponseCallback<ServiceResult<TicketInfo>>() {
            @Override
            public void onResponse(ServiceResult<TicketInfo> response) {
                // Drops answers for an account that is no longer current. Either a later login
                // replaced currentAccountInfo, or logout or clearAccount set it to null while this
                // request was in flight.
                if (accountInfo != currentAccountInfo) {
                    return;
                }
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // The ticket is stored before onLogin, so clients can already call getTicket
                    // inside that callback.
                    ticket = response.getData().getTicket();
                    notifyClients(IAuthClient.class, "onLogin", accountInfo);
                } else if (response != null && response.getCode() == CODE_TICKET_INVALID) {
                    clearAccount();
                    if (auto) {
                        notifyClients(IAuthClient.class, "onNeedLogin");
                    } else {
                        notifyClients(IAuthClient.class, "onLoginFail", response.getMessage());
                    }
                } else {
                    ticketFailed(response == null ? "登录失败" : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                if (accountInfo == currentAccountInfo) {
                    ticketFailed("网络异常，请稍后重试");
                }
            }

            // For other failures, autoLogin keeps the account so the ticket can be requested again
            // later. A manual login is undone instead, so no account is left stored without a
            // ticket.
            private void ticketFailed(String message) {
                if (auto) {
                    notifyClients(IAuthClient.class, "onRequestTicketFail", message);
                } else {
                    clearAccount();
                    notifyClients(IAuthClient.class, "onLoginFail", message);
                }
            }
        });
    }

    @Override
    public void register(String phone, String smsCode, String password) {
        Map<String, String> params = RequestParams.create();
        params.put("phone", phone);
        params.put("code", smsCode);
        params.put("password", password);
        HttpClient.getInstance().post(UriProvider.getRegisterUrl(), params, new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                // Registering does not log in: success only sends onRegister and leaves the
                // current account and ticket untouched.
                if (response != null && response.isSuccess()) {
                    notifyClients(IAuthClient.class, "onRegister");
                } else {
                    notifyClients(IAuthClient.class, "onRegisterFail", response == null ? "注册失败" : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IAuthClient.class, "onRegisterFail", "网络异常，请稍后重试");
            }
        });
    }

    @Override
    public void requestSMSCode(String phone, int type) {
        Map<String, String> params = RequestParams.create();
        params.put("phone", phone);
        // type is one of IAuthCore's SMS_TYPE_ values, sent as text.
        params.put("type", String.valueOf(type));
        HttpClient.getInstance().post(UriProvider.getSmsCodeUrl(), params, new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                if (response != null && response.isSuccess()) {
                    notifyClients(IAuthClient.class, "onSmsSuccess");
                } else {
                    notifyClients(IAuthClient.class, "onSmsFail", response == null ? "获取验证码失败" : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IAuthClient.class, "onSmsFail", "网络异常，请稍后重试");
            }
        });
    }

    @Override
    public void requestResetPsw(String phone, String smsCode, String newPassword) {
        Map<String, String> params = RequestParams.create();
        params.put("phone", phone);
        params.put("code", smsCode);
        params.put("newPwd", newPassword);
        HttpClient.getInstance().post(UriProvider.getResetPasswordUrl(), params, new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                if (response != null && response.isSuccess()) {
                    notifyClients(IAuthClient.class, "onModifyPsw");
                } else {
                    notifyClients(IAuthClient.class, "onModifyPswFail", response == null ? "重置密码失败" : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IAuthClient.class, "onModifyPswFail", "网络异常，请稍后重试");
            }
        });
    }

    @Override
    public void isPhone(long uid) {
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(uid));
        // Uses the ticket held right now, which is "" before any login and after clearAccount.
        params.put("ticket", ticket);
        HttpClient.getInstance().get(UriProvider.isPhone(), params, new HttpClient.ResponseCallback<ServiceResult<Boolean>>() {
            @Override
            public void onResponse(ServiceResult<Boolean> response) {
                // There are three outcomes. Data of TRUE gives onIsPhone. A success with false or
                // null data gives onIsphoneFail with a fixed text. A failed response passes on the
                // server's message.
                if (response != null && response.isSuccess() && Boolean.TRUE.equals(response.getData())) {
                    notifyClients(IAuthClient.class, "onIsPhone");
                } else if (response != null && response.isSuccess()) {
                    notifyClients(IAuthClient.class, "onIsphoneFail", "未绑定手机号");
                } else {
                    notifyClients(IAuthClient.class, "onIsphoneFail", response == null ? "查询失败" : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IAuthClient.class, "onIsphoneFail", "网络异常，请稍后重试");
            }
        });
    }

    /**
     * Ends the session on the server (its ticket and access token stop working) and forgets the
     * account here at once.
     */
    @Override
    public void logout() {
        // Parameters are read before clearAccount, which resets ticket and account. The post has
        // no callback, so the local logout goes ahead whatever the server answers.
        if (currentAccountInfo != null) {
            Map<String, String> params = RequestParams.create();
            params.put("uid", String.valueOf(currentAccountInfo.getUid()));
            params.put("ticket", ticket);
            params.put("accessToken", currentAccountInfo.getAccessToken());
            HttpClient.getInstance().post(UriProvider.getLogoutUrl(), params, null);
        }
        clearAccount();
        notifyClients(IAuthClient.class, "onLogout");
    }

    /**
     * Shared by logout, refused tokens and failed manual ticket requests; it closes the reused
     * socket, then forgets the account both in memory and in DemoCache.
     */
    private void clearAccount() {
        ReUsedSocketManager.get().disconnect();
        currentAccountInfo = null;
        ticket = "";
        DemoCache.saveCurrentAccountInfo(null);
    }

    @Override
    public ThirdUserInfo getThirdUserInfo() {
        return thirdUserInfo;
    }

    @Override
    public void setThirdUserInfo(ThirdUserInfo thirdUserInfo) {
        this.thirdUserInfo = thirdUserInfo;
    }
}
