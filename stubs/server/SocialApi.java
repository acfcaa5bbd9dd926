// Part of the server stand-in (see AppServer): follows and fans, the blacklist, best friends (made
// when a friend-gift application is accepted; relieved, titled, their slots and experience), the
// make-friend lists (labels, regions, users filtered by label, region and sex), and the profile's
// hobby tags and gift wall.
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Keeps all of its state in in-memory maps, read and changed through methods that are mostly
 * synchronized, and its constructor flattens REGIONS into the cities map before it registers each
 * route handler with AppServer. Follows are stored per follower with the time of following, so
 * fans and mutual friends are found by scanning every follower's map. Best-friend cards are only
 * ever added, and relieving one just stamps relieveTime, so the current list and the history list
 * filter the same map. Route handlers read request parameters, call the public methods the other
 * modules use, and build their replies from Store accounts.
 */
public class SocialApi {

    static final int FOLLOW_SELF = 40101;
    static final int BLOCKED = 40102;
    static final int NO_BEST_FRIEND_SLOT = 40103;
    static final int ALREADY_BEST_FRIENDS = 40104;

    /** Best-friend slots every user has; expansion cards add more. */
    static final int BASE_BEST_FRIEND_SLOTS = 3;
    /** Experience a best-friend level needs, times the level. */
    static final int EXP_PER_LEVEL = 100;

    /** A best-friend card between two users; relieveTime 0 while they are still best friends. */
    static class Card {
        long id;
        long uidA;
        long uidB;
        long createTime;
        long relieveTime;
        int companyLevel = 1;
        int exp;
        /** The title each side gave the other. */
        final Map<Long, String> titles = new HashMap<>();

        long other(long uid) {
            return uid == uidA ? uidB : uidA;
        }

        boolean has(long uid) {
            return uid == uidA || uid == uidB;
        }
    }

    private static final String[][] HOBBY_LABELS = {
            {"1", "交友"}, {"2", "聊天"}, {"3", "唱歌"}, {"4", "游戏"}, {"5", "情感"}, {"6", "连麦"}};
    /** The second-level make-friend labels: how the list is ordered. */
    private static final int TYPE_RECOMMEND = 1;
    private static final int TYPE_NEWCOMER = 2;

    private static final String[][] HOBBY_TAGS = {
            {"运动", "篮球", "足球", "跑步", "游泳", "健身", "羽毛球"},
            {"音乐", "流行", "摇滚", "民谣", "说唱", "古风", "电音"},
            {"游戏", "王者荣耀", "和平精英", "英雄联盟", "我的世界", "原神"},
            {"美食", "火锅", "烧烤", "甜品", "奶茶", "日料"},
            {"旅行", "海边", "古镇", "自驾", "露营"}};

    /** Provinces and municipalities with their cities (GB/T 2260 codes). */
    private static final String[][] REGIONS = {
            {"110000", "北京市"},
            {"120000", "天津市"},
            {"310000", "上海市"},
            {"500000", "重庆市"},
            {"440000", "广东省", "440100", "广州市", "440300", "深圳市", "440400", "珠海市", "440600", "佛山市", "441900", "东莞市"},
            {"330000", "浙江省", "330100", "杭州市", "330200", "宁波市", "330300", "温州市"},
            {"320000", "江苏省", "320100", "南京市", "320200", "无锡市", "320500", "苏州市"},
            {"510000", "四川省", "510100", "成都市", "510700", "绵阳市"},
            {"420000", "湖北省", "420100", "武汉市", "420500", "宜昌市"},
            {"430000", "湖南省", "430100", "长沙市"},
            {"350000", "福建省", "350100", "福州市", "350200", "厦门市"},
            {"370000", "山东省", "370100", "济南市", "370200", "青岛市"},
            {"410000", "河南省", "410100", "郑州市"},
            {"610000", "陕西省", "610100", "西安市"}};
    private static final int HOT_CITIES = 6;

    private final AppServer server;
    /** uid → the users uid follows, with when. */
    private final Map<Long, Map<Long, Long>> following = new HashMap<>();
    private final Map<Long, Set<Long>> blacklist = new HashMap<>();
    private final Map<Long, Card> cards = new LinkedHashMap<>();
    private final Map<Long, Integer> extraSlots = new HashMap<>();
    /** city code → city name, every city of REGIONS in order. */
    private final Map<String, String> cities = new LinkedHashMap<>();
    private long nextCardId = 1;

    SocialApi(AppServer server) {
        this.server = server;
        for (String[] region : REGIONS) {
            if (region.length == 2) {
                cities.put(region[0], region[1]);
            }
            for (int i = 2; i < region.length; i += 2) {
                cities.put(region[i], region[i + 1]);
            }
        }

        server.route("/fans/like", this::like);
        server.route("/fans/islike", request -> isFollowing(request.longParam("uid", 0), request.longParam("isLikeUid", 0)));
        server.route("/fans/following", this::followingList);
        server.route("/fans/fanslist", this::fansList);
        server.route("/fans/friends", this::friendList);
        server.route("/user/blacklist/add", request -> block(request.user().uid, request.longParam("targetUid", 0), true));
        server.route("/user/blacklist/remove", request -> block(request.user().uid, request.longParam("targetUid", 0), false));
        server.route("/user/blacklist/list", request -> users(blacklist(request.user().uid)));
        server.route("/user/hobby/list", request -> hobbyTags());
        server.route("/user/giftwall", this::giftWall);
        server.route("/bestfriend/list", request -> bestFriends(request, false));
        server.route("/bestfriend/history", request -> bestFriends(request, true));
        server.route("/bestfriend/relieve", this::relieve);
        server.route("/bestfriend/title", this::title);
        server.route("/friends/label", request -> labels());
        server.route("/friends/list", this::friendsByLabel);
        server.route("/friends/region/list", request -> regionList());
        server.route("/friends/region/local", this::localRegion);
    }

    // ---- follows, for the other modules ----

    public synchronized boolean isFollowing(long uid, long targetUid) {
        Map<Long, Long> follows = following.get(uid);
        return follows != null && follows.containsKey(targetUid);
    }

    /** The users uid follows, most recent first. */
    public synchronized List<Long> following(long uid) {
        Map<Long, Long> follows = following.get(uid);
        List<Long> list = follows == null ? new ArrayList<>() : new ArrayList<>(follows.keySet());
        list.sort(Comparator.comparing((Long target) -> following.get(uid).get(target)).reversed());
        return list;
    }

    /** The users who follow uid, most recent first. */
    public synchronized List<Long> fans(long uid) {
        List<Long> list = new ArrayList<>();
        for (Map.Entry<Long, Map<Long, Long>> entry : following.entrySet()) {
            if (entry.getValue().containsKey(uid)) {
                list.add(entry.getKey());
            }
        }
        list.sort(Comparator.comparing((Long fan) -> following.get(fan).get(uid)).reversed());
        return list;
    }

    /** Friends: the users uid follows who follow uid back. */
    public synchronized List<Long> friends(long uid) {
        List<Long> list = new ArrayList<>();
        for (Long target : following(uid)) {
            if (isFollowing(target, uid)) {
                list.add(target);
            }
        }
        return list;
    }

    public synchronized int followingCount(long uid) {
        Map<Long, Long> follows = following.get(uid);
        return follows == null ? 0 : follows.size();
    }

    public synchronized int fansCount(long uid) {
        return fans(uid).size();
    }

    /** Makes uid follow (or stop following) targetUid; a blocked user may not follow. */
    public synchronized void follow(long uid, long targetUid, boolean follow) {
        server.store.require(targetUid);
        if (uid == targetUid) {
            throw new AppServer.ApiException(FOLLOW_SELF, "不能关注自己");
        }
        if (follow) {
            if (isBlocked(targetUid, uid)) {
                throw new AppServer.ApiException(BLOCKED, "对方已将你拉黑");
            }
            following.computeIfAbsent(uid, k -> new HashMap<>()).putIfAbsent(targetUid, server.now());
        } else if (following.containsKey(uid)) {
            following.get(uid).remove(targetUid);
        }
    }

    // ---- blacklist, for the other modules ----

    /** Whether owner has put other on the blacklist. */
    public synchronized boolean isBlocked(long owner, long other) {
        Set<Long> set = blacklist.get(owner);
        return set != null && set.contains(other);
    }

    public synchronized List<Long> blacklist(long owner) {
        Set<Long> set = blacklist.get(owner);
        return set == null ? new ArrayList<>() : new ArrayList<>(set);
    }

    /** Puts other on owner's blacklist (and ends the follows both ways), or takes other off it. */
    public synchronized Object block(long owner, long other, boolean block) {
        server.store.require(other);
        if (owner == other) {
            throw new AppServer.ApiException(400, "不能拉黑自己");
        }
        if (block) {
            blacklist.computeIfAbsent(owner, k -> new LinkedHashSet<>()).add(other);
            follow(owner, other, false);
            follow(other, owner, false);
        } else if (blacklist.containsKey(owner)) {
            blacklist.get(owner).remove(other);
        }
        return null;
    }

    // ---- best friends, for the other modules ----

    /**
     * Makes two users best friends (an accepted friend-gift application), when both have a free
     * slot; refuses with an ApiException otherwise.
     */
    public synchronized void makeBestFriends(long uidA, long uidB) {
        server.store.require(uidA);
        server.store.require(uidB);
        if (uidA == uidB) {
            throw new AppServer.ApiException(400, "不能和自己成为挚友");
        }
        if (card(uidA, uidB) != null) {
            throw new AppServer.ApiException(ALREADY_BEST_FRIENDS, "你们已经是挚友了");
        }
        if (currentCards(uidB).size() >= bestFriendSlots(uidB)) {
            throw new AppServer.ApiException(NO_BEST_FRIEND_SLOT, "你的挚友位已满");
        }
        if (currentCards(uidA).size() >= bestFriendSlots(uidA)) {
            throw new AppServer.ApiException(NO_BEST_FRIEND_SLOT, "对方的挚友位已满");
        }
        Card card = new Card();
        card.id = nextCardId++;
        card.uidA = uidA;
        card.uidB = uidB;
        card.createTime = server.now();
        cards.put(card.id, card);
    }

    public synchronized int bestFriendSlots(long uid) {
        Integer extra = extraSlots.get(uid);
        return BASE_BEST_FRIEND_SLOTS + (extra == null ? 0 : extra);
    }

    /** Opens more best-friend slots (expansion cards). */
    public synchronized void addBestFriendSlots(long uid, int slots) {
        extraSlots.put(uid, bestFriendSlots(uid) - BASE_BEST_FRIEND_SLOTS + slots);
    }

    /** Adds experience to every current best friendship of uid; a full level goes up one. */
    public synchronized void addBestFriendExp(long uid, int exp) {
        for (Card card : currentCards(uid)) {
            card.exp += exp;
            while (card.exp >= EXP_PER_LEVEL * card.companyLevel) {
                card.exp -= EXP_PER_LEVEL * card.companyLevel;
                card.companyLevel++;
            }
        }
    }

    /** The users uid is best friends with now. */
    public synchronized List<Long> bestFriends(long uid) {
        List<Long> list = new ArrayList<>();
        for (Card card : currentCards(uid)) {
            list.add(card.other(uid));
        }
        return list;
    }

    private Card card(long uid, long other) {
        for (Card card : currentCards(uid)) {
            if (card.other(uid) == other) {
                return card;
            }
        }
        return null;
    }

    private List<Card> currentCards(long uid) {
        List<Card> list = new ArrayList<>();
        for (Card card : cards.values()) {
            if (card.relieveTime == 0 && card.has(uid)) {
                list.add(card);
            }
        }
        return list;
    }

    // ---- routes ----

    /** type 1 follows likedUid, 2 stops following. */
    private Object like(AppServer.Request request) {
        Store.Account user = request.user();
        int type = request.intParam("type", 0);
        if (type != 1 && type != 2) {
            throw new AppServer.ApiException(400, "请选择关注或取消关注");
        }
        follow(user.uid, request.longParam("likedUid", 0), type == 1);
        return null;
    }

    /** The users uid follows (AttentionInfo's fields; fan: follows uid back). Pages from 1. */
    private Object followingList(AppServer.Request request) {
        long uid = request.longParam("uid", 0);
        server.store.require(uid);
        return AppServer.page(following(uid), Math.max(1, request.intParam("pageNo", 1)) - 1, request.intParam("pageSize", 20)).stream().map(target -> {
            Map<String, Object> info = userItem(target);
            info.put("fan", isFollowing(target, uid));
            info.put("userInRoom", server.module(RoomApi.class).roomOfUser(target));
            return info;
        }).collect(Collectors.toList());
    }

    /** The users who follow uid (FansInfo's fields; myFriend: uid follows back). Pages from 1. */
    private Object fansList(AppServer.Request request) {
        long uid = request.longParam("uid", 0);
        server.store.require(uid);
        return AppServer.page(fans(uid), Math.max(1, request.intParam("pageNo", 1)) - 1, request.intParam("pageSize", 20)).stream().map(fan -> {
            Map<String, Object> info = userItem(fan);
            info.put("myFriend", isFollowing(uid, fan));
            return info;
        }).collect(Collectors.toList());
    }

    private Object friendList(AppServer.Request request) {
        return users(friends(request.user().uid));
    }

    private List<Map<String, Object>> users(Collection<Long> uids) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Long uid : uids) {
            list.add(userItem(uid));
        }
        return list;
    }

    private Map<String, Object> userItem(long uid) {
        Store.Account account = server.store.byUid(uid);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", uid);
        info.put("erbanNo", account == null ? 0 : account.erbanNo);
        info.put("nick", AppServer.infoText(account, "nick"));
        info.put("avatar", AppServer.infoText(account, "avatar"));
        info.put("gender", AppServer.infoNumber(account, "gender"));
        return info;
    }

    private Object hobbyTags() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] tags : HOBBY_TAGS) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("hobbyType", tags[0]);
            info.put("hobbyList", Arrays.asList(tags).subList(1, tags.length));
            list.add(info);
        }
        return list;
    }

    /** The gifts queryUid has received, one row a gift (GiftWallInfo's fields), most given first. */
    private Object giftWall(AppServer.Request request) {
        long uid = request.longParam("queryUid", request.longParam("uid", 0));
        server.store.require(uid);
        GiftApi gifts = server.module(GiftApi.class);
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (GiftApi.GiftRecord record : gifts.records()) {
            if (record.toUid == uid) {
                counts.merge(record.giftId, record.giftNum, Integer::sum);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Integer, Integer> entry : counts.entrySet()) {
            Map<String, Object> gift = gifts.giftInfo(entry.getKey());
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("giftId", entry.getKey());
            info.put("giftName", gift == null ? "" : gift.get("giftName"));
            info.put("picUrl", gift == null ? "" : gift.get("giftUrl"));
            info.put("goldPrice", gift == null ? 0 : gift.get("goldPrice"));
            info.put("reciveCount", entry.getValue());
            list.add(info);
        }
        list.sort((a, b) -> Integer.compare((Integer) b.get("reciveCount"), (Integer) a.get("reciveCount")));
        return list;
    }

    /** queryUid's best friends (BestFriendDTO): current ones, or the relieved ones. */
    private synchronized Object bestFriends(AppServer.Request request, boolean history) {
        request.user();
        long uid = request.longParam("queryUid", 0);
        server.store.require(uid);
        List<Map<String, Object>> beans = new ArrayList<>();
        for (Card card : cards.values()) {
            if (card.has(uid) && (card.relieveTime != 0) == history) {
                beans.add(bestFriendBean(card, uid));
            }
        }
        if (history) {
            beans.sort((a, b) -> Long.compare((Long) b.get("createTime"), (Long) a.get("createTime")));
        }
        Map<String, Object> dto = new LinkedHashMap<>();
        dto.put("bestFriendBeans", beans);
        dto.put("extension", bestFriendSlots(uid));
        return dto;
    }

    private Map<String, Object> bestFriendBean(Card card, long uid) {
        long other = card.other(uid);
        long end = card.relieveTime == 0 ? server.now() : card.relieveTime;
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("state", 1);
        bean.put("cardId", card.id);
        bean.put("targetUid", other);
        bean.put("name", AppServer.infoText(server.store.byUid(other), "nick"));
        bean.put("avatar", AppServer.infoText(server.store.byUid(other), "avatar"));
        String title = card.titles.get(uid);
        bean.put("friendTitle", title == null ? "挚友" : title);
        bean.put("friendLevel", Math.min(3, card.companyLevel));
        bean.put("companyLevel", card.companyLevel);
        bean.put("currentExp", card.exp);
        bean.put("maxExp", EXP_PER_LEVEL * card.companyLevel);
        bean.put("createTime", card.createTime);
        bean.put("companyTime", (int) ((end - card.createTime) / 60000));
        return bean;
    }

    private synchronized Card ownCard(AppServer.Request request) {
        Store.Account user = request.user();
        Card card = cards.get(request.longParam("cardId", 0));
        if (card == null || !card.has(user.uid) || card.relieveTime != 0) {
            throw new AppServer.ApiException(404, "挚友关系不存在");
        }
        return card;
    }

    private synchronized Object relieve(AppServer.Request request) {
        ownCard(request).relieveTime = server.now();
        return null;
    }

    private synchronized Object title(AppServer.Request request) {
        Card card = ownCard(request);
        String title = request.required("friendTitle").trim();
        if (title.isEmpty() || title.length() > 8) {
            throw new AppServer.ApiException(400, "称号为1-8个字");
        }
        card.titles.put(request.user().uid, title);
        return null;
    }

    /** LabelBean: the first-level labels (hobbies) and the second-level ones (orders). */
    private Object labels() {
        List<Map<String, Object>> hobbyList = new ArrayList<>();
        for (String[] label : HOBBY_LABELS) {
            Map<String, Object> hobby = new LinkedHashMap<>();
            hobby.put("id", Long.parseLong(label[0]));
            hobby.put("name", label[1]);
            hobby.put("icon", "");
            hobbyList.add(hobby);
        }
        List<Map<String, Object>> typeList = new ArrayList<>();
        typeList.add(type(TYPE_RECOMMEND, "推荐"));
        typeList.add(type(TYPE_NEWCOMER, "新人"));
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("hobbyList", hobbyList);
        bean.put("typeList", typeList);
        return bean;
    }

    private static Map<String, Object> type(int id, String name) {
        Map<String, Object> type = new LinkedHashMap<>();
        type.put("id", id);
        type.put("name", name);
        return type;
    }

    /**
     * Users (UserInfo's fields) with the hobby hobbyId, in the city regionCode and of gender (1
     * male, 2 female), each filter only when given; typeId 1 puts the most followed first, 2 the
     * newest. Pages from 1.
     */
    private Object friendsByLabel(AppServer.Request request) {
        long hobbyId = empty(request.param("hobbyId")) ? 0 : request.longParam("hobbyId", 0);
        String regionCode = request.param("regionCode");
        String gender = request.param("gender");
        int typeId = request.intParam("typeId", TYPE_RECOMMEND);
        List<Store.Account> found = new ArrayList<>();
        for (Store.Account account : server.store.accounts.values()) {
            if (account.info.get("nick") == null) {
                continue;
            }
            if (hobbyId != 0 && !hobbies(account).contains(hobbyId)) {
                continue;
            }
            if (!empty(regionCode) && !regionCode.trim().equals(cityCode(account))) {
                continue;
            }
            if (!empty(gender) && !gender.trim().equals(String.valueOf(AppServer.infoNumber(account, "gender")))) {
                continue;
            }
            found.add(account);
        }
        if (typeId == TYPE_NEWCOMER) {
            found.sort((a, b) -> Long.compare(b.uid, a.uid));
        } else {
            found.sort(Comparator.comparing((Store.Account a) -> -fansCount(a.uid)).thenComparing(a -> a.uid));
        }
        List<Object> list = new ArrayList<>();
        for (Store.Account account : AppServer.page(found, Math.max(1, request.intParam("pageNum", 1)) - 1, request.intParam("pageSize", 20))) {
            list.add(server.module(UserApi.class).userInfo(account.uid));
        }
        return list;
    }

    private static List<Long> hobbies(Store.Account account) {
        List<Long> ids = new ArrayList<>();
        Object list = account.info.get("hobbyList");
        if (list instanceof Collection) {
            for (Object id : (Collection<?>) list) {
                ids.add(((Number) id).longValue());
            }
        }
        return ids;
    }

    /** The city of the user's region: a region naming a city of REGIONS, or that city's code. */
    private String cityCode(Store.Account account) {
        Object region = account.info.get("region");
        if (region == null) {
            return null;
        }
        String text = region.toString();
        for (Map.Entry<String, String> city : cities.entrySet()) {
            if (text.equals(city.getKey()) || text.contains(city.getValue())) {
                return city.getKey();
            }
        }
        return null;
    }

    /** RegionListBean: every region with its cities, and the cities most users are in. */
    private Object regionList() {
        List<Map<String, Object>> all = new ArrayList<>();
        for (String[] region : REGIONS) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("code", region[0]);
            bean.put("name", region[1]);
            List<Map<String, Object>> children = new ArrayList<>();
            for (int i = 2; i < region.length; i += 2) {
                children.add(city(region[i]));
            }
            bean.put("children", children);
            all.add(bean);
        }
        Map<String, Integer> users = new HashMap<>();
        for (Store.Account account : server.store.accounts.values()) {
            String code = cityCode(account);
            if (code != null) {
                users.merge(code, 1, Integer::sum);
            }
        }
        // Ties (and cities nobody is in yet) keep the order of REGIONS.
        List<String> codes = new ArrayList<>(cities.keySet());
        codes.sort(Comparator.comparing((String code) -> -users.getOrDefault(code, 0)));
        List<Map<String, Object>> hotList = new ArrayList<>();
        for (String code : codes.subList(0, Math.min(HOT_CITIES, codes.size()))) {
            hotList.add(city(code));
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("all", all);
        bean.put("hotList", hotList);
        return bean;
    }

    private Map<String, Object> city(String code) {
        Map<String, Object> city = new LinkedHashMap<>();
        city.put("code", code);
        city.put("name", cities.get(code));
        return city;
    }

    /**
     * LocalRegionBean: there is no location service here, so the city is that of the region of
     * the user uid names, when there is one; otherwise 全国 with no code, which filters nothing.
     */
    private Object localRegion(AppServer.Request request) {
        Store.Account account = server.store.byUid(request.longParam("uid", 0));
        String code = account == null ? null : cityCode(account);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("city", code == null ? "全国" : cities.get(code));
        bean.put("cityCode", code == null ? "" : code);
        return bean;
    }

    // ---- helpers ----

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
