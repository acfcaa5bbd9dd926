// Part of the server stand-in (see AppServer): the task centre (seven-day sign-in, new-user and daily
// tasks and their 点点币 rewards), the rankings and levels computed from the gifts sent, the real-name
// verification code, the square (its chat hall channel, reports and the paid headline) and voice /
// speed / micro matching, which picks from the users that exist.
package server;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TaskApi {

    /** Sign-in day N of the cycle is claimed as mission SIGN_IN_MISSION + N. */
    static final int SIGN_IN_MISSION = 100;
    /** The 点点币 each sign-in day rewards. */
    private static final int[] SIGN_IN_REWARDS = {10, 10, 20, 20, 30, 30, 50};
    /** How long a headline runs, in seconds. */
    static final int HEADLINE_SECONDS = 300;
    private static final int RANKING_SIZE = 50;
    private static final int MATCH_SIZE = 10;

    /** A task: the adapter's navigation goes by its id. */
    private static class Mission {
        final int id;
        final String name;
        final int reward;
        final boolean daily;

        Mission(int id, String name, int reward, boolean daily) {
            this.id = id;
            this.name = name;
            this.reward = reward;
            this.daily = daily;
        }
    }

    private static class SignIn {
        int days;
        LocalDate last;
    }

    private static class Headline {
        long uid;
        String content;
        long goldNum;
        long start;
    }

    private final AppServer server;
    private final Map<Integer, Mission> missions = new LinkedHashMap<>();
    private final Map<Long, SignIn> signIns = new HashMap<>();
    /** Claimed rewards per user: "id" for new-user tasks, "date:id" for daily ones. */
    private final Map<Long, Set<String>> claimed = new HashMap<>();
    private final List<long[]> squareReports = new ArrayList<>();
    private final List<Headline> headlines = new ArrayList<>();
    private final Map<Long, Integer> matchFilters = new HashMap<>();
    /** When each user last asked for a match (ms), the matching lobby. */
    private final Map<Long, Long> lobby = new HashMap<>();

    TaskApi(AppServer server) {
        this.server = server;
        addMission(new Mission(1, "上传头像", 20, false));
        addMission(new Mission(4, "绑定手机号", 20, false));
        addMission(new Mission(5, "完善个人资料", 20, false));
        addMission(new Mission(24, "实名认证", 50, false));
        addMission(new Mission(3, "去广场上头条", 10, true));
        addMission(new Mission(9, "送出一次礼物", 10, true));

        server.route("/task/center", this::center);
        server.route("/task/claim", this::claim);
        server.route("/ranking/list", this::ranking);
        server.route("/ranking/userLevel", this::userLevel);
        server.route("/verify/code", this::sendVerifyCode);
        server.route("/square/channel", this::channel);
        server.route("/square/report", this::reportSquare);
        server.route("/headlines/make", this::makeHeadline);
        server.route("/headlines/get", this::headline);
        server.route("/match/config/save", this::saveMatchConfig);
        server.route("/match/config/get", this::matchConfig);
        server.route("/match/lobby", this::matchLobby);
        server.route("/match/random", this::randomUsers);
        server.route("/match/charm", this::charmUsers);
    }

    private void addMission(Mission mission) {
        missions.put(mission.id, mission);
    }

    // ---- task centre ---------------------------------------------------------------------------

    private synchronized Object center(AppServer.Request request) {
        Store.Account user = request.user();
        SignIn signIn = signIn(user.uid);
        boolean signedToday = LocalDate.now().equals(signIn.last);
        List<Object> signInList = new ArrayList<>();
        for (int day = 1; day <= SIGN_IN_REWARDS.length; day++) {
            int status = day <= signIn.days ? 3 : (day == signIn.days + 1 && !signedToday ? 2 : 1);
            signInList.add(mission(SIGN_IN_MISSION + day, "第" + day + "天", SIGN_IN_REWARDS[day - 1], status));
        }
        List<Object> newTaskList = new ArrayList<>();
        List<Object> dailyTaskList = new ArrayList<>();
        for (Mission mission : missions.values()) {
            Object info = mission(mission.id, mission.name, mission.reward, status(user, mission));
            (mission.daily ? dailyTaskList : newTaskList).add(info);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("signInList", signInList);
        data.put("signInDays", signIn.days);
        data.put("todaySignIn", signedToday);
        data.put("newTaskList", newTaskList);
        data.put("dailyTaskList", dailyTaskList);
        return data;
    }

    /**
     * Claims a done task's reward, or signs today in when missionId is the cycle's next day. The data
     * is the number of days signed in this cycle.
     */
    private synchronized Object claim(AppServer.Request request) {
        Store.Account user = request.user();
        int missionId = request.intParam("missionId", 0);
        SignIn signIn = signIn(user.uid);
        if (missionId > SIGN_IN_MISSION && missionId <= SIGN_IN_MISSION + SIGN_IN_REWARDS.length) {
            if (LocalDate.now().equals(signIn.last)) {
                throw new AppServer.ApiException(400, "今天已经签到过了");
            }
            int day = missionId - SIGN_IN_MISSION;
            if (day != signIn.days + 1) {
                throw new AppServer.ApiException(400, "今天签到的是第" + (signIn.days + 1) + "天");
            }
            signIn.days = day;
            signIn.last = LocalDate.now();
            reward(user.uid, SIGN_IN_REWARDS[day - 1]);
            return String.valueOf(signIn.days);
        }
        Mission mission = missions.get(missionId);
        if (mission == null) {
            throw new AppServer.ApiException(404, "任务不存在");
        }
        int status = status(user, mission);
        if (status == 3) {
            throw new AppServer.ApiException(400, "奖励已领取");
        }
        if (status != 2) {
            throw new AppServer.ApiException(400, "任务还没有完成");
        }
        claimed.computeIfAbsent(user.uid, k -> new HashSet<>()).add(claimKey(mission));
        reward(user.uid, mission.reward);
        return String.valueOf(signIn.days);
    }

    /** The user's sign-in cycle: it starts again after a missed day or after the seventh day. */
    private SignIn signIn(long uid) {
        SignIn signIn = signIns.computeIfAbsent(uid, k -> new SignIn());
        LocalDate today = LocalDate.now();
        if (signIn.last != null && signIn.last.isBefore(today)
                && (signIn.last.isBefore(today.minusDays(1)) || signIn.days >= SIGN_IN_REWARDS.length)) {
            signIn.days = 0;
        }
        return signIn;
    }

    /** 1 not done, 2 done and its reward waiting, 3 reward claimed. */
    private int status(Store.Account user, Mission mission) {
        Set<String> mine = claimed.get(user.uid);
        if (mine != null && mine.contains(claimKey(mission))) {
            return 3;
        }
        return done(user, mission) ? 2 : 1;
    }

    private boolean done(Store.Account user, Mission mission) {
        switch (mission.id) {
            case 1:
                return !AppServer.infoText(user, "avatar").isEmpty();
            case 4:
                return user.phone != null && !user.phone.isEmpty();
            case 5:
                return !AppServer.infoText(user, "nick").isEmpty() && AppServer.infoNumber(user, "gender") > 0
                        && (AppServer.infoNumber(user, "birth") != 0 || !AppServer.infoText(user, "birthStr").isEmpty());
            case 3:
                for (Headline headline : headlines) {
                    if (headline.uid == user.uid && headline.start >= startOf(LocalDate.now())) {
                        return true;
                    }
                }
                return false;
            case 9:
                for (GiftApi.GiftRecord gift : server.module(GiftApi.class).records()) {
                    if (gift.fromUid == user.uid && gift.time >= startOf(LocalDate.now())) {
                        return true;
                    }
                }
                return false;
            case 24:
                return server.module(WalletApi.class).isRealName(user.uid);
            default:
                return false;
        }
    }

    private static String claimKey(Mission mission) {
        return mission.daily ? LocalDate.now() + ":" + mission.id : String.valueOf(mission.id);
    }

    /** MengCoinBean's fields. */
    private static Map<String, Object> mission(int id, String name, int reward, int status) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("missionId", id);
        info.put("missionName", name);
        info.put("picUrl", "");
        info.put("mcoinAmount", reward);
        info.put("missionStatus", status);
        info.put("itemType", 0);
        return info;
    }

    private void reward(long uid, int amount) {
        server.module(WalletApi.class).add(uid, WalletApi.Balance.MCOIN, amount);
    }

    // ---- rankings ------------------------------------------------------------------------------

    /**
     * type 1 wealth (gold spent on gifts), 2 charm (gold worth of gifts received); dataType 1 today,
     * 2 this week, 3 (or anything else) all time. RankingInfo's fields, first place first.
     */
    private synchronized Object ranking(AppServer.Request request) {
        int type = request.intParam("type", 1);
        if (type != 1 && type != 2) {
            throw new AppServer.ApiException(400, "排行榜类型错误");
        }
        int dataType = request.intParam("dataType", 3);
        LocalDate today = LocalDate.now();
        long since = dataType == 1 ? startOf(today)
                : dataType == 2 ? startOf(today.with(DayOfWeek.MONDAY)) : Long.MIN_VALUE;
        Map<Long, Long> totals = new HashMap<>();
        for (GiftApi.GiftRecord gift : server.module(GiftApi.class).records()) {
            if (gift.time >= since) {
                totals.merge(type == 1 ? gift.fromUid : gift.toUid, gift.gold, Long::sum);
            }
        }
        List<Map.Entry<Long, Long>> ranked = new ArrayList<>(totals.entrySet());
        ranked.sort(Map.Entry.<Long, Long>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Long, Long> entry : ranked.subList(0, Math.min(RANKING_SIZE, ranked.size()))) {
            Store.Account account = server.store.byUid(entry.getKey());
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("uid", entry.getKey());
            info.put("erbanNo", account == null ? 0 : account.erbanNo);
            info.put("nick", AppServer.infoText(account, "nick"));
            info.put("avatar", AppServer.infoText(account, "avatar"));
            info.put("gender", AppServer.infoNumber(account, "gender"));
            info.put("experLevel", AppServer.infoNumber(account, "experLevel"));
            info.put("charmLevel", AppServer.infoNumber(account, "charmLevel"));
            info.put("totalNum", entry.getValue());
            list.add(info);
        }
        return list;
    }

    /**
     * UserLevelInfo's fields: each level with its points (the level rules: 1 gold given in gifts is
     * 1 wealth point, 1 gold received is 1 charm point) and the points the next level needs.
     */
    private synchronized Object userLevel(AppServer.Request request) {
        Store.Account account = server.store.require(request.longParam("uid", 0));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", account.uid);
        info.put("avatar", AppServer.infoText(account, "avatar"));
        for (String kind : new String[]{"exper", "charm"}) {
            long points = points(account.uid, kind.equals("exper"));
            info.put(kind + "Level", level(points));
            info.put(kind + "Num", points);
            info.put(kind + "NextNum", 10L * (level(points) + 1) * (level(points) + 1));
        }
        return info;
    }

    /** Level n takes 10·n² points. */
    private static int level(long points) {
        return (int) Math.sqrt(points / 10.0);
    }

    /** The gold uid gave (wealth) or received (charm) in gifts. */
    private long points(long uid, boolean wealth) {
        long sum = 0;
        for (GiftApi.GiftRecord gift : server.module(GiftApi.class).records()) {
            sum += (wealth ? gift.fromUid : gift.toUid) == uid ? gift.gold : 0;
        }
        return sum;
    }

    /** After a gift: the sender's wealth level and the receivers' charm levels, in their profiles. */
    void updateLevels(Store.Account sender, List<Store.Account> receivers) {
        synchronized (sender.info) {
            sender.info.put("experLevel", level(points(sender.uid, true)));
        }
        for (Store.Account receiver : receivers) {
            synchronized (receiver.info) {
                receiver.info.put("charmLevel", level(points(receiver.uid, false)));
            }
        }
    }

    // ---- real-name verification ----------------------------------------------------------------

    /** Sends a code (AccountApi's, for verifying the account) to the user's bound phone; the data is the phone, masked. */
    private synchronized Object sendVerifyCode(AppServer.Request request) {
        Store.Account user = request.user();
        if (user.phone == null || user.phone.length() < 7) {
            throw new AppServer.ApiException(400, "请先绑定手机号");
        }
        server.module(AccountApi.class).issueCode(user.phone, AccountApi.SMS_VERIFY_ACCOUNT);
        return user.phone.substring(0, 3) + "****" + user.phone.substring(user.phone.length() - 4);
    }

    // ---- square --------------------------------------------------------------------------------

    /** The public chat hall the square shows ("audit": its room id). */
    private Object channel(AppServer.Request request) {
        request.user();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("audit", server.module(RoomApi.class).publicHallRoomId());
        return data;
    }

    private synchronized Object reportSquare(AppServer.Request request) {
        Store.Account user = request.user();
        squareReports.add(new long[]{user.uid, server.now()});
        return String.valueOf(squareReports.size());
    }

    /**
     * Buys the headline for goldNum gold with the text content: when one is running the offer must
     * beat its price. The data is the new headline.
     */
    private synchronized Object makeHeadline(AppServer.Request request) {
        Store.Account user = server.store.require(request.longParam("uid", 0));
        String content = MomentApi.trim(request.param("content"));
        if (content.isEmpty()) {
            throw new AppServer.ApiException(400, "请输入广播内容");
        }
        if (content.length() > 36) {
            throw new AppServer.ApiException(400, "内容不能超过36个字");
        }
        long goldNum = request.longParam("goldNum", 0);
        Headline running = running();
        if (running != null && goldNum <= running.goldNum) {
            throw new AppServer.ApiException(400, "出价必须高于当前头条的" + running.goldNum + "金币");
        }
        if (goldNum <= 0) {
            throw new AppServer.ApiException(400, "请输入出价");
        }
        server.module(WalletApi.class).spend(user.uid, WalletApi.Balance.GOLD, goldNum);
        Headline headline = new Headline();
        headline.uid = user.uid;
        headline.content = content;
        headline.goldNum = goldNum;
        headline.start = server.now();
        headlines.add(headline);
        return headlineInfo(headline);
    }

    /** The running headline (HeadlinesInfo's fields), no data when none. */
    private synchronized Object headline(AppServer.Request request) {
        Headline running = running();
        return running == null ? null : headlineInfo(running);
    }

    private Headline running() {
        Headline last = headlines.isEmpty() ? null : headlines.get(headlines.size() - 1);
        return last != null && remaining(last) > 0 ? last : null;
    }

    private int remaining(Headline headline) {
        long left = headline.start + HEADLINE_SECONDS * 1000L - server.now();
        return (int) Math.max(0, (left + 999) / 1000);
    }

    private Map<String, Object> headlineInfo(Headline headline) {
        Store.Account account = server.store.byUid(headline.uid);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", headline.uid);
        info.put("nick", AppServer.infoText(account, "nick"));
        info.put("avatar", AppServer.infoText(account, "avatar"));
        info.put("level", AppServer.infoNumber(account, "experLevel"));
        info.put("charm", AppServer.infoNumber(account, "charmLevel"));
        info.put("content", headline.content);
        info.put("goldNum", headline.goldNum);
        info.put("remainingTime", remaining(headline));
        return info;
    }

    // ---- matching ------------------------------------------------------------------------------

    /** filterGender: 0 anyone, 1 women, 2 men. */
    private synchronized Object saveMatchConfig(AppServer.Request request) {
        Store.Account user = request.user();
        int filterGender = request.intParam("filterGender", 0);
        if (filterGender < 0 || filterGender > 2) {
            throw new AppServer.ApiException(400, "请选择匹配的性别");
        }
        matchFilters.put(user.uid, filterGender);
        return matchConfigOf(user.uid);
    }

    private synchronized Object matchConfig(AppServer.Request request) {
        return matchConfigOf(request.user().uid);
    }

    private Map<String, Object> matchConfigOf(long uid) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("filterGender", matchFilters.getOrDefault(uid, 0));
        return data;
    }

    /** How many others are matching now (asked for a match in the last ten minutes). */
    private synchronized Object matchLobby(AppServer.Request request) {
        Store.Account user = request.user();
        long since = server.now() - 10 * 60 * 1000L;
        int others = 0;
        for (Map.Entry<Long, Long> entry : lobby.entrySet()) {
            if (entry.getKey() != user.uid && entry.getValue() >= since) {
                others++;
            }
        }
        Map<String, Object> data = matchConfigOf(user.uid);
        data.put("onlineNum", others);
        return data;
    }

    /**
     * Up to ten other users in random order, of the asked gender (1 men, 2 women; 0: the user's saved
     * filter) and aged minAge to maxAge (a user without a birthday passes), as UserInfo's fields.
     */
    private synchronized Object randomUsers(AppServer.Request request) {
        Store.Account user = request.user();
        lobby.put(user.uid, server.now());
        int gender = request.intParam("gender", 0);
        if (gender == 0) {
            int filter = matchFilters.getOrDefault(user.uid, 0);
            gender = filter == 1 ? 2 : filter == 2 ? 1 : 0;
        }
        int minAge = request.intParam("minAge", 0);
        int maxAge = request.intParam("maxAge", 200);
        List<Store.Account> picked = new ArrayList<>();
        for (Store.Account account : others(user)) {
            if (gender != 0 && AppServer.infoNumber(account, "gender") != gender) {
                continue;
            }
            long birth = AppServer.infoNumber(account, "birth");
            if (birth != 0) {
                LocalDate born = java.time.Instant.ofEpochMilli(birth).atZone(ZoneId.systemDefault()).toLocalDate();
                int age = java.time.Period.between(born, LocalDate.now()).getYears();
                if (age < minAge || age > maxAge) {
                    continue;
                }
            }
            picked.add(account);
        }
        for (int i = picked.size() - 1; i > 0; i--) {
            Collections.swap(picked, i, server.store.randomInt(i + 1));
        }
        return infos(picked.subList(0, Math.min(MATCH_SIZE, picked.size())));
    }

    /** Up to ten other users, the most charming first (charm level, then the gold worth of gifts received). */
    private synchronized Object charmUsers(AppServer.Request request) {
        Store.Account user = request.user();
        lobby.put(user.uid, server.now());
        Map<Long, Long> received = new HashMap<>();
        for (GiftApi.GiftRecord gift : server.module(GiftApi.class).records()) {
            received.merge(gift.toUid, gift.gold, Long::sum);
        }
        List<Store.Account> list = others(user);
        list.sort(Comparator.comparingLong((Store.Account a) -> AppServer.infoNumber(a, "charmLevel"))
                .thenComparingLong(a -> received.getOrDefault(a.uid, 0L))
                .reversed()
                .thenComparingLong(a -> a.uid));
        return infos(list.subList(0, Math.min(MATCH_SIZE, list.size())));
    }

    /** The accounts other than user that have a profile (a nick), in uid order. */
    private List<Store.Account> others(Store.Account user) {
        List<Store.Account> list = new ArrayList<>();
        for (Store.Account account : server.store.accounts.values()) {
            if (account.uid != user.uid && !AppServer.infoText(account, "nick").isEmpty()) {
                list.add(account);
            }
        }
        list.sort(Comparator.comparingLong(a -> a.uid));
        return list;
    }

    private static List<Object> infos(List<Store.Account> accounts) {
        List<Object> list = new ArrayList<>();
        for (Store.Account account : accounts) {
            list.add(new LinkedHashMap<>(account.info));
        }
        return list;
    }

    private static long startOf(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
