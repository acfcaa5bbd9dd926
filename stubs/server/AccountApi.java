// Part of the server stand-in (see AppServer): accounts and how they log in. SMS codes (issued here
// and kept, so a test reads them back with lastCode instead of a phone), registering, logging in
// with a password, an SMS code or a WeChat/QQ account, the access tokens that buy tickets, logging
// out, resetting and setting the password, and binding a phone or a WeChat/QQ account.
package server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountApi {

    /** SMS code purposes, as the app's requestSMSCode types. */
    static final int SMS_REGISTER = 1;
    static final int SMS_BIND_PHONE = 2;
    static final int SMS_RESET_PASSWORD = 3;
    static final int SMS_VERIFY_ACCOUNT = 4;
    static final int SMS_LOGIN = 5;

    /** Login types, as AccountInfo.loginType. */
    static final int LOGIN_PHONE = 0;
    static final int LOGIN_WECHAT = 1;
    static final int LOGIN_QQ = 2;

    static final int WRONG_CODE = 403;
    static final int WRONG_PASSWORD = 403;
    static final int TAKEN = 409;

    private static final long CODE_LIFETIME = 5 * 60 * 1000L;
    private static final long VERIFIED_LIFETIME = 10 * 60 * 1000L;

    private static class SmsCode {
        final String code;
        final int type;
        final long expires;

        SmsCode(String code, int type, long expires) {
            this.code = code;
            this.type = type;
            this.expires = expires;
        }
    }

    private final AppServer server;
    /** The last code sent to each phone. */
    private final Map<String, SmsCode> codes = new ConcurrentHashMap<>();
    /** Access token → uid. */
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final Map<Long, String> imTokens = new ConcurrentHashMap<>();
    /** "type:openId" of a WeChat/QQ account → uid. */
    private final Map<String, Long> thirdAccounts = new ConcurrentHashMap<>();
    /** When each account last proved its phone with a code (before changing it). */
    private final Map<Long, Long> verifiedAt = new ConcurrentHashMap<>();

    AccountApi(AppServer server) {
        this.server = server;
        server.route("/acc/sms", this::sendCode);
        server.route("/acc/register", this::register);
        server.route("/acc/login", this::login);
        server.route("/acc/login/sms", this::smsLogin);
        server.route("/acc/login/oneclick", this::oneClickLogin);
        server.route("/acc/login/third", this::thirdLogin);
        server.route("/oauth/ticket", this::ticket);
        server.route("/acc/logout", this::logout);
        server.route("/acc/pwd/reset", this::resetPassword);
        server.route("/acc/pwd/set", this::setPassword);
        server.route("/user/isBindPhone", request -> request.user().phone != null);
        server.route("/user/sms/send", this::sendAccountCode);
        server.route("/user/sms/verify", this::verifyAccountCode);
        server.route("/acc/phone/bind", this::bindPhone);
        server.route("/acc/third/bind", this::bindThird);
        server.route("/acc/third/unbind", this::unbindThird);
    }

    /** The last SMS code sent to phone, or null: what a user would read on the phone. */
    public String lastCode(String phone) {
        SmsCode code = codes.get(phone);
        return code == null ? null : code.code;
    }

    /** Sends (keeps) a new 6-digit code for phone and purpose type; for modules that verify phones too. */
    public String issueCode(String phone, int type) {
        String code = String.format("%06d", server.store.randomInt(1000000));
        codes.put(phone, new SmsCode(code, type, server.now() + CODE_LIFETIME));
        return code;
    }

    /** Checks and uses up the code sent to phone for type; refuses with an ApiException otherwise. */
    public void useCode(String phone, int type, String code) {
        SmsCode sent = codes.get(phone);
        if (sent == null || sent.type != type || !sent.code.equals(code)) {
            throw new AppServer.ApiException(WRONG_CODE, "验证码错误");
        }
        if (sent.expires < server.now()) {
            codes.remove(phone);
            throw new AppServer.ApiException(WRONG_CODE, "验证码已过期，请重新获取");
        }
        codes.remove(phone);
    }

    /** The IM (NetEase) token of the account, as its login answers gave it; null before any login. */
    public String imToken(long uid) {
        return imTokens.get(uid);
    }

    private static String phone(AppServer.Request request) {
        String phone = request.required("phone").trim();
        if (!phone.matches("1[3-9]\\d{9}")) {
            throw new AppServer.ApiException(400, "请输入正确的手机号码");
        }
        return phone;
    }

    private static String password(AppServer.Request request, String name) {
        String password = request.required(name);
        if (password.length() < 6 || password.length() > 16) {
            throw new AppServer.ApiException(400, "密码位数有误，请输入6-16位的密码");
        }
        return password;
    }

    private Object sendCode(AppServer.Request request) {
        String phone = phone(request);
        int type = request.intParam("type", 0);
        boolean registered = server.store.byPhone(phone) != null;
        switch (type) {
            case SMS_REGISTER:
                if (registered) {
                    throw new AppServer.ApiException(TAKEN, "该手机号已注册");
                }
                break;
            case SMS_BIND_PHONE:
                if (registered) {
                    throw new AppServer.ApiException(TAKEN, "该手机号已被绑定");
                }
                break;
            case SMS_RESET_PASSWORD:
                if (!registered) {
                    throw new AppServer.ApiException(404, "该手机号未注册");
                }
                break;
            case SMS_LOGIN:
                break;
            default:
                throw new AppServer.ApiException(400, "验证码类型错误");
        }
        issueCode(phone, type);
        return null;
    }

    private Object register(AppServer.Request request) {
        String phone = phone(request);
        String password = password(request, "password");
        String code = request.required("code", "请输入验证码");
        synchronized (server.store) {
            if (server.store.byPhone(phone) != null) {
                throw new AppServer.ApiException(TAKEN, "该手机号已注册");
            }
            useCode(phone, SMS_REGISTER, code);
            Store.Account account = server.store.create(phone);
            server.store.setPassword(account, password);
            return account.uid;
        }
    }

    private Object login(AppServer.Request request) {
        String phone = request.required("phone").trim();
        String password = request.required("password");
        Store.Account account = server.store.byPhone(phone);
        if (account == null) {
            throw new AppServer.ApiException(404, "该手机号未注册");
        }
        if (!server.store.checkPassword(account, password)) {
            throw new AppServer.ApiException(WRONG_PASSWORD, "账号或密码错误");
        }
        return accountInfo(account, LOGIN_PHONE);
    }

    /** Logs in with an SMS code; a phone not yet registered gets a new account. */
    private Object smsLogin(AppServer.Request request) {
        String phone = phone(request);
        useCode(phone, SMS_LOGIN, request.required("code", "请输入验证码"));
        synchronized (server.store) {
            Store.Account account = server.store.byPhone(phone);
            if (account == null) {
                account = server.store.create(phone);
            }
            return accountInfo(account, LOGIN_PHONE);
        }
    }

    /** The carriers' number service, which turns the token into a phone number, can't be reached. */
    private Object oneClickLogin(AppServer.Request request) {
        request.required("token");
        throw new AppServer.ApiException(503, "一键登录暂不可用，请使用手机号登录");
    }

    /** Logs in with a WeChat/QQ account; one not yet known gets a new account. */
    private Object thirdLogin(AppServer.Request request) {
        int type = request.intParam("type", 0);
        if (type != LOGIN_WECHAT && type != LOGIN_QQ) {
            throw new AppServer.ApiException(400, "账号类型错误");
        }
        request.required("accessToken");
        String key = thirdKey(request, type);
        synchronized (server.store) {
            Long uid = thirdAccounts.get(key);
            Store.Account account = uid == null ? null : server.store.byUid(uid);
            if (account == null) {
                account = server.store.create(null);
                thirdAccounts.put(key, account.uid);
            }
            return accountInfo(account, type);
        }
    }

    private static String thirdKey(AppServer.Request request, int type) {
        String unionId = request.param("unionId");
        String id = unionId == null || unionId.isEmpty() ? request.required("openId") : unionId;
        return type + ":" + id;
    }

    /** A new access token for the account: the AccountInfo the app keeps. */
    private Map<String, Object> accountInfo(Store.Account account, int loginType) {
        String token = server.store.token(16);
        tokens.put(token, account.uid);
        imTokens.put(account.uid, server.store.token(16));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", account.uid);
        info.put("accessToken", token);
        info.put("netEaseToken", imTokens.get(account.uid));
        info.put("loginType", loginType);
        return info;
    }

    /** Trades an access token for a new ticket; a token that is gone answers Store.TICKET_INVALID. */
    private Object ticket(AppServer.Request request) {
        String token = request.param("accessToken");
        Long uid = token == null ? null : tokens.get(token);
        Store.Account account = uid == null ? null : server.store.byUid(uid);
        if (account == null || request.longParam("uid", account.uid) != account.uid) {
            throw new AppServer.ApiException(Store.TICKET_INVALID, "登录已失效，请重新登录");
        }
        Map<String, Object> ticket = new HashMap<>();
        ticket.put("uid", account.uid);
        ticket.put("ticket", server.store.newTicket(account));
        return ticket;
    }

    /** Ends every session of the account: its ticket and access tokens stop working. */
    private Object logout(AppServer.Request request) {
        endSessions(request.user());
        return null;
    }

    private void endSessions(Store.Account account) {
        account.ticket = null;
        tokens.values().removeIf(uid -> uid == account.uid);
    }

    /** A new password with a code sent to the phone; the account's sessions end. */
    private Object resetPassword(AppServer.Request request) {
        String phone = phone(request);
        String password = password(request, "newPwd");
        Store.Account account = server.store.byPhone(phone);
        if (account == null) {
            throw new AppServer.ApiException(404, "该手机号未注册");
        }
        useCode(phone, SMS_RESET_PASSWORD, request.required("code", "请输入验证码"));
        server.store.setPassword(account, password);
        endSessions(account);
        return null;
    }

    /** Sets the password of the signed-in account. */
    private Object setPassword(AppServer.Request request) {
        Store.Account account = request.user();
        server.store.setPassword(account, password(request, "password"));
        return null;
    }

    /** Sends a code to the signed-in account's own phone. */
    private Object sendAccountCode(AppServer.Request request) {
        Store.Account account = request.user();
        if (account.phone == null) {
            throw new AppServer.ApiException(404, "请先绑定手机号");
        }
        issueCode(account.phone, SMS_VERIFY_ACCOUNT);
        return null;
    }

    /** Checks the code sent to the account's own phone (a code of sendAccountCode or for type 3). */
    private Object verifyAccountCode(AppServer.Request request) {
        Store.Account account = request.user();
        if (account.phone == null) {
            throw new AppServer.ApiException(404, "请先绑定手机号");
        }
        String code = request.required("code", "请输入验证码");
        SmsCode sent = codes.get(account.phone);
        useCode(account.phone, sent != null && sent.type == SMS_RESET_PASSWORD ? SMS_RESET_PASSWORD : SMS_VERIFY_ACCOUNT, code);
        verifiedAt.put(account.uid, server.now());
        return null;
    }

    /**
     * Binds phone (with a code of type 2 sent to it) to the signed-in account. An account that has
     * a phone must have verified it (user/sms/verify) within the last 10 minutes.
     */
    private Object bindPhone(AppServer.Request request) {
        Store.Account account = request.user();
        String phone = phone(request);
        synchronized (server.store) {
            Store.Account holder = server.store.byPhone(phone);
            if (holder != null) {
                throw new AppServer.ApiException(TAKEN, holder == account ? "已绑定该手机号" : "该手机号已被绑定");
            }
            if (account.phone != null) {
                Long verified = verifiedAt.get(account.uid);
                if (verified == null || verified + VERIFIED_LIFETIME < server.now()) {
                    throw new AppServer.ApiException(WRONG_CODE, "请先验证原手机号");
                }
            }
            useCode(phone, SMS_BIND_PHONE, request.required("code", "请输入验证码"));
            account.phone = phone;
            verifiedAt.remove(account.uid);
            String password = request.param("password");
            if (password != null && !password.isEmpty()) {
                server.store.setPassword(account, password(request, "password"));
            }
        }
        return null;
    }

    private Object bindThird(AppServer.Request request) {
        Store.Account account = request.user();
        int type = request.intParam("type", 0);
        if (type != LOGIN_WECHAT && type != LOGIN_QQ) {
            throw new AppServer.ApiException(400, "账号类型错误");
        }
        request.required("accessToken");
        String key = thirdKey(request, type);
        synchronized (server.store) {
            Long holder = thirdAccounts.get(key);
            if (holder != null && holder != account.uid) {
                throw new AppServer.ApiException(TAKEN, "该账号已绑定其他用户");
            }
            thirdAccounts.keySet().removeIf(k -> k.startsWith(type + ":") && thirdAccounts.get(k) == account.uid);
            thirdAccounts.put(key, account.uid);
        }
        return null;
    }

    /** Whether uid has a WeChat (LOGIN_WECHAT) or QQ (LOGIN_QQ) account bound. */
    boolean thirdBound(long uid, int type) {
        return thirdAccounts.entrySet().stream().anyMatch(e -> e.getValue() == uid && e.getKey().startsWith(type + ":"));
    }

    /** Unbinds WeChat/QQ; an account without a phone or password would be left with no way in. */
    private Object unbindThird(AppServer.Request request) {
        Store.Account account = request.user();
        int type = request.intParam("type", 0);
        synchronized (server.store) {
            if (!thirdBound(account.uid, type)) {
                throw new AppServer.ApiException(404, "未绑定该账号");
            }
            long others = thirdAccounts.entrySet().stream().filter(e -> e.getValue() == account.uid && !e.getKey().startsWith(type + ":")).count();
            if (account.phone == null && others == 0) {
                throw new AppServer.ApiException(400, "请先绑定手机号");
            }
            thirdAccounts.entrySet().removeIf(e -> e.getValue() == account.uid && e.getKey().startsWith(type + ":"));
        }
        return null;
    }
}
