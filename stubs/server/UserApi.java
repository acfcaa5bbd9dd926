// Part of the server stand-in (see AppServer): users' profiles (read, complete after registering,
// update, search, the album), feedback, and what the app loads at start: the client configuration, the version check
// against the releases published here, and the sensitive-word pattern.
package server;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

public class UserApi {

    static final int MAX_NICK = 15;
    static final int SEARCH_LIMIT = 50;

    private static class Release {
        final String version;
        final String desc;
        final String downloadUrl;
        final boolean force;

        Release(String version, String desc, String downloadUrl, boolean force) {
            this.version = version;
            this.desc = desc;
            this.downloadUrl = downloadUrl;
            this.force = force;
        }
    }

    private final AppServer server;
    /** The client configuration (VersionsCore.getConfigData), by key. */
    private final Map<String, Object> config = new ConcurrentHashMap<>();
    private final List<Release> releases = new CopyOnWriteArrayList<>();
    private final List<String> sensitiveWords = new CopyOnWriteArrayList<>();
    private final AtomicLong nextPid = new AtomicLong(1);
    /** Feedback as users sent it: uid, feedbackDesc, contact. */
    public final List<Map<String, Object>> feedback = new CopyOnWriteArrayList<>();

    UserApi(AppServer server) {
        this.server = server;
        // 房间排麦开关
        config.put("micInListOption", 1);
        // 显示抽奖入口的最低等级
        config.put("minLvDrawShow", 1);
        // 头条起价与每次加价
        config.put("headlineInitial", 100);
        config.put("headlineIncrement", 50);
        // 支付渠道
        config.put("aliSwitch", 1);
        config.put("payChannel", 1);

        server.route("/user/get", this::get);
        server.route("/user/complete", this::complete);
        server.route("/user/complete/skip", this::skipComplete);
        server.route("/user/update", this::update);
        server.route("/user/photo/upload", this::addPhoto);
        server.route("/user/photo/delete", this::deletePhoto);
        server.route("/feedback/commit", this::commitFeedback);
        server.route("/search/user", this::search);
        server.route("/client/init", request -> new LinkedHashMap<String, Object>());
        server.route("/client/configure", request -> new LinkedHashMap<>(config));
        server.route("/version/check", this::checkVersion);
        server.route("/sensitive/regex", request -> sensitiveRegex());
    }

    /** The client configuration; modules and tests may change its values. */
    public Map<String, Object> config() {
        return config;
    }

    /** Publishes a release: clients of an older version are offered it (forced: must update). */
    public void publishVersion(String version, String desc, String downloadUrl, boolean force) {
        releases.add(new Release(version, desc, downloadUrl, force));
    }

    public void addSensitiveWord(String word) {
        sensitiveWords.add(word);
    }

    /** The profile of uid as the app's UserInfo reads it, without the phone number; null if no such user. */
    public Map<String, Object> userInfo(long uid) {
        Store.Account account = server.store.byUid(uid);
        return account == null ? null : profile(account, false);
    }

    private Map<String, Object> profile(Store.Account account, boolean own) {
        Map<String, Object> info;
        synchronized (account.info) {
            info = new LinkedHashMap<>(account.info);
        }
        Object photos = info.get("privatePhoto");
        info.put("photoNum", photos instanceof List ? ((List<?>) photos).size() : 0);
        info.put("followNum", server.module(SocialApi.class).following(account.uid).size());
        info.put("fansNum", server.module(SocialApi.class).fans(account.uid).size());
        if (own) {
            info.put("phone", account.phone);
            info.put("wechatBound", server.module(AccountApi.class).thirdBound(account.uid, AccountApi.LOGIN_WECHAT));
            info.put("qqBound", server.module(AccountApi.class).thirdBound(account.uid, AccountApi.LOGIN_QQ));
        }
        return info;
    }

    /** The profile of queryUid (or of uid); the phone number only for the user's own profile. */
    private Object get(AppServer.Request request) {
        long uid = request.longParam("queryUid", request.longParam("uid", 0));
        Store.Account account = server.store.require(uid);
        boolean own = false;
        if (request.param("ticket") != null && String.valueOf(uid).equals(request.param("uid"))) {
            try {
                own = request.user() == account;
            } catch (AppServer.ApiException ignored) {
            }
        }
        return profile(account, own);
    }

    /** The profile form after registering: nick and gender are required. */
    private Object complete(AppServer.Request request) {
        Store.Account account = request.user();
        request.required("nick");
        if (request.param("gender") == null) {
            throw new AppServer.ApiException(400, "请选择性别");
        }
        apply(account, request);
        return profile(account, true);
    }

    /** Skipping the form: a user still without a nick is named after the ID. */
    private Object skipComplete(AppServer.Request request) {
        Store.Account account = request.user();
        synchronized (account.info) {
            Object nick = account.info.get("nick");
            if (nick == null || nick.toString().isEmpty()) {
                account.info.put("nick", "用户" + account.erbanNo);
            }
        }
        return profile(account, true);
    }

    private Object update(AppServer.Request request) {
        Store.Account account = request.user();
        apply(account, request);
        return profile(account, true);
    }

    /** Adds the photo at photoStr to the user's album (privatePhoto: pid and photoUrl). */
    @SuppressWarnings("unchecked")
    private Object addPhoto(AppServer.Request request) {
        Store.Account account = request.user();
        Map<String, Object> photo = new LinkedHashMap<>();
        photo.put("pid", nextPid.getAndIncrement());
        photo.put("photoUrl", request.required("photoStr"));
        synchronized (account.info) {
            ((List<Object>) account.info.computeIfAbsent("privatePhoto", key -> new ArrayList<>())).add(photo);
        }
        return profile(account, true);
    }

    /** Removes photo pid from the user's own album. */
    private Object deletePhoto(AppServer.Request request) {
        Store.Account account = request.user();
        long pid = request.longParam("pid", 0);
        boolean removed;
        synchronized (account.info) {
            Object photos = account.info.get("privatePhoto");
            removed = photos instanceof List && ((List<?>) photos).removeIf(
                    photo -> ((Map<?, ?>) photo).get("pid").equals(pid));
        }
        if (!removed) {
            throw new AppServer.ApiException(404, "照片不存在");
        }
        return profile(account, true);
    }

    private Object commitFeedback(AppServer.Request request) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("uid", request.user().uid);
        entry.put("feedbackDesc", request.required("feedbackDesc"));
        entry.put("contact", request.param("contact"));
        feedback.add(entry);
        return null;
    }

    /** Validates and stores the profile fields the request carries. */
    private static void apply(Store.Account account, AppServer.Request request) {
        Map<String, Object> changes = new LinkedHashMap<>();
        String nick = request.param("nick");
        if (nick != null) {
            nick = nick.trim();
            if (nick.isEmpty()) {
                throw new AppServer.ApiException(400, "请输入昵称");
            }
            if (nick.length() > MAX_NICK) {
                throw new AppServer.ApiException(400, "昵称不能超过" + MAX_NICK + "个字");
            }
            changes.put("nick", nick);
        }
        if (request.param("gender") != null) {
            int gender = request.intParam("gender", 0);
            if (gender != 1 && gender != 2) {
                throw new AppServer.ApiException(400, "请选择性别");
            }
            changes.put("gender", gender);
        }
        String birth = request.param("birth");
        if (birth != null && !birth.isEmpty()) {
            try {
                LocalDate date = LocalDate.parse(birth);
                // Kept as the date the app sent: the start of that day where the app runs (the
                // stand-in runs beside it), so the app shows the same date back.
                ZoneId zone = ZoneId.systemDefault();
                if (date.isAfter(LocalDate.now(zone))) {
                    throw new AppServer.ApiException(400, "生日不能晚于今天");
                }
                changes.put("birth", date.atStartOfDay(zone).toInstant().toEpochMilli());
                changes.put("birthStr", birth);
            } catch (DateTimeParseException e) {
                throw new AppServer.ApiException(400, "生日格式错误");
            }
        }
        for (String key : new String[]{"avatar", "height", "weight", "hobby", "userDesc", "region", "wxId"}) {
            String value = request.param(key);
            if (value != null) {
                changes.put(key, value.trim());
            }
        }
        String hobbyList = request.param("hobbyList");
        if (hobbyList != null) {
            List<Long> ids = new ArrayList<>();
            for (String id : hobbyList.split(",")) {
                if (!id.trim().isEmpty()) {
                    try {
                        ids.add(Long.parseLong(id.trim()));
                    } catch (NumberFormatException e) {
                        throw new AppServer.ApiException(400, "兴趣爱好格式错误");
                    }
                }
            }
            changes.put("hobbyList", ids);
        }
        synchronized (account.info) {
            account.info.putAll(changes);
        }
    }

    /** Users whose nick contains key, or whose ID is key. */
    private Object search(AppServer.Request request) {
        String key = request.required("key").trim();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Store.Account account : server.store.accounts.values()) {
            Object nick = account.info.get("nick");
            if (String.valueOf(account.erbanNo).equals(key) || (nick != null && nick.toString().contains(key))) {
                found.add(profile(account, false));
            }
        }
        found.sort((a, b) -> Long.compare(((Number) a.get("erbanNo")).longValue(), ((Number) b.get("erbanNo")).longValue()));
        return found.size() > SEARCH_LIMIT ? new ArrayList<>(found.subList(0, SEARCH_LIMIT)) : found;
    }

    /**
     * status 1 when no release is newer than the client's version; else the newest release, with
     * status 3 when any newer release is forced and 2 otherwise.
     */
    private Object checkVersion(AppServer.Request request) {
        String version = request.param("version");
        Release newest = null;
        boolean force = false;
        for (Release release : releases) {
            if (compare(release.version, version) > 0) {
                force |= release.force;
                if (newest == null || compare(release.version, newest.version) > 0) {
                    newest = release;
                }
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        if (newest == null) {
            answer.put("status", 1);
            answer.put("updateVersion", version);
        } else {
            answer.put("status", force ? 3 : 2);
            answer.put("updateVersion", newest.version);
            answer.put("updateVersionDesc", newest.desc);
            answer.put("downloadUrl", newest.downloadUrl);
        }
        return answer;
    }

    /** Compares dotted versions part by part as numbers; a missing or unreadable version is oldest. */
    static int compare(String a, String b) {
        String[] x = a == null ? new String[0] : a.trim().split("\\.");
        String[] y = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.replaceAll("\\D.*$", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A pattern that matches a whole text containing any sensitive word; "" when there is none. */
    private String sensitiveRegex() {
        if (sensitiveWords.isEmpty()) {
            return "";
        }
        StringBuilder words = new StringBuilder();
        for (String word : sensitiveWords) {
            words.append(words.length() == 0 ? "" : "|").append(Pattern.quote(word));
        }
        return "(?s).*(" + words + ").*";
    }
}
