// Part of the server stand-in (see AppServer): the home page. Its room lists (hot rooms, category
// tabs and the rooms of a tab) are built from the open rooms that RoomApi holds, with their owners'
// nick, avatar and gender; its banners and recommended activities are the ones published here; a new
// user is recommended the owner of the busiest open room.
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeApi {

    static final int DEFAULT_PAGE_SIZE = 20;

    private final AppServer server;
    private final List<Map<String, Object>> banners = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> recommendBanners = new CopyOnWriteArrayList<>();

    HomeApi(AppServer server) {
        this.server = server;
        server.route("/home/hot", this::hot);
        server.route("/home/tabs", request -> tabs());
        server.route("/home/tab/rooms", this::tabRooms);
        server.route("/home/banners", request -> new ArrayList<>(banners));
        server.route("/home/recommend/banners", request -> new ArrayList<>(recommendBanners));
        server.route("/home/newUser/recommend", this::newUserRecommend);
    }

    /** Publishes a home banner; a tap leads to skipUri as skipType says. */
    public void addBanner(String name, String pic, int skipType, String skipUri) {
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("bannerId", banners.size() + 1);
        banner.put("bannerName", name);
        banner.put("bannerPic", pic);
        banner.put("skipType", skipType);
        banner.put("skipUri", skipUri);
        banners.add(banner);
    }

    /** Publishes a recommended activity, shown as a banner with its pop-up picture. */
    public void addRecommendBanner(String actName, String alertWinPic, int skipType, String skipUrl) {
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("actId", recommendBanners.size() + 1);
        banner.put("actName", actName);
        banner.put("alertWinPic", alertWinPic);
        banner.put("skipType", skipType);
        banner.put("skipUrl", skipUrl);
        recommendBanners.add(banner);
    }

    /** The rooms RoomApi holds, each in RoomInfo's field names. */
    private List<Map<String, Object>> rooms() {
        return server.module(RoomApi.class).rooms();
    }

    /** The open rooms as home cards (HomeRoom), the busiest first. */
    private List<Map<String, Object>> openRooms() {
        List<Map<String, Object>> cards = new ArrayList<>();
        for (Map<String, Object> room : rooms()) {
            if (!Boolean.TRUE.equals(room.get("valid"))) {
                continue;
            }
            Map<String, Object> card = new LinkedHashMap<>(room);
            Store.Account owner = server.store.byUid(number(room.get("uid")));
            if (owner != null) {
                card.put("nick", owner.info.get("nick"));
                card.put("avatar", owner.info.get("avatar"));
                card.put("gender", owner.info.get("gender"));
            }
            cards.add(card);
        }
        cards.sort(Comparator.<Map<String, Object>>comparingLong(card -> -number(card.get("onlineNum")))
                .thenComparingLong(card -> number(card.get("roomId"))));
        return cards;
    }

    /**
     * A new user (not yet welcomed) is recommended the owner of the busiest open room of another
     * user (NewRecommendBean: uid, the room's title, avatar), which welcomes it; with no such room,
     * or for a user welcomed already, the answer is a refusal.
     */
    private Object newUserRecommend(AppServer.Request request) {
        Store.Account account = request.user();
        for (Map<String, Object> room : openRooms()) {
            long owner = number(room.get("uid"));
            if (owner != account.uid) {
                synchronized (account) {
                    if (account.welcomed) {
                        break;
                    }
                    account.welcomed = true;
                }
                Map<String, Object> recommend = new LinkedHashMap<>();
                recommend.put("uid", owner);
                recommend.put("title", room.get("title"));
                recommend.put("avatar", room.get("avatar"));
                return recommend;
            }
        }
        throw new AppServer.ApiException(404, "暂无推荐");
    }

    private static long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    /** A page of the hot rooms: every open room, the busiest first (HomeInfo). */
    private Object hot(AppServer.Request request) {
        Map<String, Object> homeInfo = new LinkedHashMap<>();
        homeInfo.put("listRoom", AppServer.page(openRooms(), Math.max(1, request.intParam("pageNum", 1)) - 1, request.intParam("pageSize", DEFAULT_PAGE_SIZE)));
        return homeInfo;
    }

    /** One tab per category (tagId) that an open room has, in tagId order (TabInfo). */
    private Object tabs() {
        Map<Long, Object> names = new TreeMap<>();
        for (Map<String, Object> room : openRooms()) {
            long tagId = number(room.get("tagId"));
            Object name = room.get("roomTag");
            if (tagId > 0 && name != null && !names.containsKey(tagId)) {
                names.put(tagId, name);
            }
        }
        List<Map<String, Object>> tabs = new ArrayList<>();
        for (Map.Entry<Long, Object> entry : names.entrySet()) {
            Map<String, Object> tab = new LinkedHashMap<>();
            tab.put("id", entry.getKey());
            tab.put("name", entry.getValue());
            tabs.add(tab);
        }
        return tabs;
    }

    /** A page of the open rooms of the category tabId, the busiest first. */
    private Object tabRooms(AppServer.Request request) {
        long tabId = request.longParam("tabId", 0);
        List<Map<String, Object>> rooms = new ArrayList<>();
        for (Map<String, Object> room : openRooms()) {
            if (number(room.get("tagId")) == tabId) {
                rooms.add(room);
            }
        }
        return AppServer.page(rooms, Math.max(1, request.intParam("pageNum", 1)) - 1, request.intParam("pageSize", DEFAULT_PAGE_SIZE));
    }
}
