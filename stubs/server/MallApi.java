// Part of the server stand-in (see AppServer): the dress-up mall (headwear and cars: buy, renew,
// give to a friend, use, each user's items), the best-friend goods (expansion and intimacy cards),
// and the market (coupon goods by category, a goods' detail),
// all paid with or paying into the user's gold (WalletApi).
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MallApi {

    static final int TYPE_HEADWEAR = 0;
    static final int TYPE_CAR = 1;

    static final int BUY = 1;
    static final int RENEW = 2;

    /** isPurse of DressUpBean. */
    static final int NOT_OWNED = 0;
    static final int OWNED = 1;
    static final int IN_USE = 2;

    static final int NOT_OWNED_CODE = 40401;
    static final int ALREADY_OWNED = 40402;

    static final long DAY = 24 * 60 * 60 * 1000L;

    /** Best-friend goods: one more best-friend slot; experience for every best friendship. */
    static final int GOODS_EXPANSION_CARD = 1;
    static final int GOODS_INTIMACY_CARD = 2;
    static final int INTIMACY_EXP = 50;

    static class DressUp {
        final int id;
        final int type;
        final String name;
        final int price;
        final int days;
        final boolean dynamic;
        boolean onSale = true;
        String charmPrice = "";
        String richPrice = "";

        DressUp(int id, int type, String name, int price, int days, boolean dynamic) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.price = price;
            this.days = days;
            this.dynamic = dynamic;
        }
    }

    static class FriendGoods {
        final int id;
        final String name;
        final int price;

        FriendGoods(int id, String name, int price) {
            this.id = id;
            this.name = name;
            this.price = price;
        }
    }

    /** A market goods; prices in yuan, its coupon exchanged for gold. */
    static class Goods {
        int id;
        int typeId;
        String name;
        String shop;
        String store;
        int originalPrice;
        int platformPrice;
        int couponPrice;
    }

    /** Goods ids are unique over both types: headwear below 100, cars from 101. */
    private final List<DressUp> dressUps = new ArrayList<>();
    private final List<FriendGoods> friendGoods = new ArrayList<>();
    private final List<Goods> goods = new ArrayList<>();
    /** uid → goods id → when the owned item runs out. */
    private final Map<Long, Map<Integer, Long>> owned = new HashMap<>();
    /** uid → type → goods id in use. */
    private final Map<Long, Map<Integer, Integer>> inUse = new HashMap<>();
    private final AppServer server;

    MallApi(AppServer server) {
        this.server = server;
        dressUps.add(new DressUp(1, TYPE_HEADWEAR, "萌兔耳朵", 200, 7, false));
        dressUps.add(new DressUp(2, TYPE_HEADWEAR, "小猫发箍", 300, 7, false));
        dressUps.add(new DressUp(3, TYPE_HEADWEAR, "天使光环", 800, 15, true));
        dressUps.add(new DressUp(4, TYPE_HEADWEAR, "王者之冠", 2000, 30, true));
        dressUps.add(new DressUp(101, TYPE_CAR, "小黄车", 500, 7, false));
        dressUps.add(new DressUp(102, TYPE_CAR, "热气球", 2000, 15, true));
        dressUps.add(new DressUp(103, TYPE_CAR, "超级跑车", 5000, 30, true));
        friendGoods.add(new FriendGoods(GOODS_EXPANSION_CARD, "挚友拓展卡", 520));
        friendGoods.add(new FriendGoods(GOODS_INTIMACY_CARD, "亲密卡", 100));
        seedMarket();

        server.route("/dressup/list", request -> dressUpPage(request, false));
        server.route("/dressup/mine", request -> dressUpPage(request, true));
        server.route("/dressup/user", this::userDressUps);
        server.route("/dressup/buy", this::buy);
        server.route("/dressup/use", this::use);
        server.route("/dressup/give", this::give);
        server.route("/dressup/price", this::price);
        server.route("/mall/friend/goods", this::friendGoodsPage);
        server.route("/mall/friend/buy", this::buyFriendGoods);
        server.route("/market/goods", this::goodsPage);
        server.route("/market/goods/detail", this::goodsDetail);
    }

    /** Six categories of goods, as the market's six tabs. */
    private void seedMarket() {
        String[][] names = {
                {"纯棉T恤", "牛仔裤", "连帽卫衣", "休闲衬衫", "运动外套"},
                {"保湿面霜", "口红套装", "洁面乳", "防晒霜", "精华液"},
                {"蓝牙耳机", "充电宝", "数据线", "手机支架", "无线鼠标"},
                {"坚果礼盒", "速溶咖啡", "牛肉干", "果干零食", "绿茶"},
                {"四件套", "保温杯", "收纳盒", "香薰蜡烛", "抱枕"},
                {"瑜伽垫", "跳绳", "运动水壶", "护膝", "跑步鞋"}};
        int id = 1;
        for (int type = 1; type <= names.length; type++) {
            for (int round = 0; round < 5; round++) {
                for (int i = 0; i < names[type - 1].length; i++) {
                    Goods g = new Goods();
                    g.id = id++;
                    g.typeId = type;
                    g.name = names[type - 1][i] + (round == 0 ? "" : " " + (round + 1) + "代");
                    g.shop = "好物店" + (i + 1);
                    g.store = "品牌旗舰店" + (round + 1);
                    g.originalPrice = 39 + 20 * i + 10 * round;
                    g.platformPrice = g.originalPrice - 5 - i;
                    g.couponPrice = 5 + 5 * (i % 3);
                    goods.add(g);
                }
            }
        }
    }

    // ---- for the other modules ----

    /** The goods id of the type uid has in use (and has not run out), or 0. */
    public synchronized int inUse(long uid, int type) {
        Map<Integer, Integer> map = inUse.get(uid);
        Integer id = map == null ? null : map.get(type);
        return id != null && expiry(uid, id) > server.now() ? id : 0;
    }

    /** The name of a headwear or car. */
    public synchronized String dressUpName(int goodsId) {
        DressUp dressUp = dressUp(goodsId);
        return dressUp == null ? null : dressUp.name;
    }

    // ---- dress-up mall ----

    private DressUp dressUp(int id) {
        for (DressUp dressUp : dressUps) {
            if (dressUp.id == id) {
                return dressUp;
            }
        }
        return null;
    }

    private DressUp dressUp(AppServer.Request request) {
        DressUp dressUp = dressUp(request.intParam("goodsId", 0));
        if (dressUp == null || dressUp.type != request.intParam("type", dressUp.type)) {
            throw new AppServer.ApiException(404, "商品不存在");
        }
        return dressUp;
    }

    private long expiry(long uid, int goodsId) {
        Map<Integer, Long> items = owned.get(uid);
        Long until = items == null ? null : items.get(goodsId);
        return until == null ? 0 : until;
    }

    private boolean owns(long uid, int goodsId) {
        return expiry(uid, goodsId) > server.now();
    }

    /** The mall's items of type, or the user's own (mine), as DressUpBean. Pages from 1. */
    private synchronized Object dressUpPage(AppServer.Request request, boolean mine) {
        long uid = request.user().uid;
        int type = request.intParam("type", TYPE_HEADWEAR);
        List<DressUp> list = new ArrayList<>();
        for (DressUp dressUp : dressUps) {
            if (dressUp.type == type && (mine ? owns(uid, dressUp.id) : dressUp.onSale)) {
                list.add(dressUp);
            }
        }
        List<Object> beans = new ArrayList<>();
        for (DressUp dressUp : AppServer.page(list, Math.max(1, request.intParam("page", 1)) - 1, request.intParam("pageSize", 20))) {
            beans.add(dressUpBean(dressUp, uid));
        }
        return beans;
    }

    /** The items of type queryUid owns. */
    private synchronized Object userDressUps(AppServer.Request request) {
        long uid = request.longParam("queryUid", 0);
        server.store.require(uid);
        int type = request.intParam("type", TYPE_HEADWEAR);
        List<Object> beans = new ArrayList<>();
        for (DressUp dressUp : dressUps) {
            if (dressUp.type == type && owns(uid, dressUp.id)) {
                beans.add(dressUpBean(dressUp, uid));
            }
        }
        return beans;
    }

    private Map<String, Object> dressUpBean(DressUp dressUp, long uid) {
        Map<String, Object> bean = new LinkedHashMap<>();
        if (dressUp.type == TYPE_HEADWEAR) {
            bean.put("headwearId", dressUp.id);
            bean.put("headwearName", dressUp.name);
        } else {
            bean.put("carId", dressUp.id);
            bean.put("carName", dressUp.name);
        }
        bean.put("picUrl", "");
        bean.put("vggUrl", "");
        bean.put("dynamicHeader", dressUp.dynamic);
        bean.put("goldPrice", dressUp.price);
        bean.put("effectiveTime", dressUp.days);
        bean.put("allowPurse", dressUp.onSale);
        bean.put("isPurse", !owns(uid, dressUp.id) ? NOT_OWNED : inUse(uid, dressUp.type) == dressUp.id ? IN_USE : OWNED);
        return bean;
    }

    /** buyType 1 buys an item not owned, 2 renews an owned one; either adds its days. */
    private Object buy(AppServer.Request request) {
        long uid = request.user().uid;
        int buyType = request.intParam("buyType", 0);
        if (buyType != BUY && buyType != RENEW) {
            throw new AppServer.ApiException(400, "购买方式错误");
        }
        synchronized (this) {
            DressUp dressUp = dressUp(request);
            if (buyType == BUY && owns(uid, dressUp.id)) {
                throw new AppServer.ApiException(ALREADY_OWNED, "已拥有该装扮，可续费");
            }
            if (buyType == RENEW && !owns(uid, dressUp.id)) {
                throw new AppServer.ApiException(NOT_OWNED_CODE, "未拥有该装扮");
            }
            pay(uid, dressUp);
            addDays(uid, dressUp);
        }
        return server.module(WalletApi.class).gold(uid);
    }

    /** Buys an item for targetUid: it goes to (or lengthens) the friend's items. */
    private Object give(AppServer.Request request) {
        long uid = request.user().uid;
        long target = request.longParam("targetUid", 0);
        server.store.require(target);
        if (target == uid) {
            throw new AppServer.ApiException(400, "不能赠送给自己");
        }
        synchronized (this) {
            DressUp dressUp = dressUp(request);
            pay(uid, dressUp);
            addDays(target, dressUp);
        }
        return server.module(WalletApi.class).gold(uid);
    }

    private void pay(long uid, DressUp dressUp) {
        if (!dressUp.onSale) {
            throw new AppServer.ApiException(400, "该装扮已下架");
        }
        server.module(WalletApi.class).spend(uid, WalletApi.Balance.GOLD, dressUp.price);
    }

    private void addDays(long uid, DressUp dressUp) {
        long from = Math.max(server.now(), expiry(uid, dressUp.id));
        owned.computeIfAbsent(uid, k -> new HashMap<>()).put(dressUp.id, from + dressUp.days * DAY);
    }

    /** Puts an owned item in use; goodsId -1 takes the type's item out of use. */
    private synchronized Object use(AppServer.Request request) {
        long uid = request.user().uid;
        int type = request.intParam("type", -1);
        if (type != TYPE_HEADWEAR && type != TYPE_CAR) {
            throw new AppServer.ApiException(400, "装扮类型错误");
        }
        int goodsId = request.intParam("goodsId", 0);
        Map<Integer, Integer> map = inUse.computeIfAbsent(uid, k -> new HashMap<>());
        if (goodsId == -1) {
            map.remove(type);
            return null;
        }
        DressUp dressUp = dressUp(request);
        if (!owns(uid, dressUp.id)) {
            throw new AppServer.ApiException(NOT_OWNED_CODE, "未拥有该装扮或已过期");
        }
        map.put(type, dressUp.id);
        return null;
    }

    /** Sets an item's charm-level and wealth-level prices. */
    private synchronized Object price(AppServer.Request request) {
        request.user();
        DressUp dressUp = dressUp(request);
        dressUp.charmPrice = request.required("charmPrice");
        dressUp.richPrice = request.required("richPrice");
        return null;
    }

    // ---- best-friend goods ----

    /** MallFriendGoodsBean: the best-friend goods. Pages from 1. */
    private Object friendGoodsPage(AppServer.Request request) {
        request.user();
        List<Object> beans = new ArrayList<>();
        for (FriendGoods g : AppServer.page(friendGoods, Math.max(1, request.intParam("page", 1)) - 1, request.intParam("pageSize", 20))) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("id", g.id);
            bean.put("goodsName", g.name);
            bean.put("picUrl", "");
            bean.put("goldPrice", g.price);
            beans.add(bean);
        }
        return beans;
    }

    /** Buys count of a best-friend goods, used at once; answers with the gold left, as text. */
    private Object buyFriendGoods(AppServer.Request request) {
        long uid = request.user().uid;
        int count = request.intParam("count", 1);
        FriendGoods found = null;
        for (FriendGoods g : friendGoods) {
            if (g.id == request.intParam("goodsId", 0)) {
                found = g;
            }
        }
        if (found == null) {
            throw new AppServer.ApiException(404, "商品不存在");
        }
        if (count <= 0 || count > 99) {
            throw new AppServer.ApiException(400, "数量为1-99");
        }
        WalletApi wallet = server.module(WalletApi.class);
        wallet.spend(uid, WalletApi.Balance.GOLD, (double) found.price * count);
        SocialApi social = server.module(SocialApi.class);
        if (found.id == GOODS_EXPANSION_CARD) {
            social.addBestFriendSlots(uid, count);
        } else {
            social.addBestFriendExp(uid, INTIMACY_EXP * count);
        }
        return String.valueOf((long) wallet.gold(uid));
    }

    // ---- market ----

    private Goods goods(AppServer.Request request) {
        int id = request.intParam("goodsId", 0);
        for (Goods g : goods) {
            if (g.id == id) {
                return g;
            }
        }
        throw new AppServer.ApiException(404, "商品不存在");
    }

    /** One page of a category (CommodityBean). Pages from 0. */
    private Object goodsPage(AppServer.Request request) {
        int typeId = request.intParam("typeId", 0);
        List<Goods> list = new ArrayList<>();
        for (Goods g : goods) {
            if (g.typeId == typeId) {
                list.add(g);
            }
        }
        int size = request.intParam("pageSize", 20);
        List<Object> beans = new ArrayList<>();
        for (Goods g : AppServer.page(list, Math.max(0, request.intParam("page", 0)), size)) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("goodsId", String.valueOf(g.id));
            bean.put("name", g.name);
            bean.put("imageUrl", "");
            bean.put("iconUrl", null);
            bean.put("shopName", g.shop);
            bean.put("storeName", g.store);
            bean.put("couponPrice", String.valueOf(g.couponPrice));
            bean.put("platformPrice", String.valueOf(g.platformPrice));
            bean.put("originalPrice", String.valueOf(g.originalPrice));
            beans.add(bean);
        }
        return beans;
    }

    /** CommodityDetailBean rows: the goods with its coupon, then its description pictures. */
    private Object goodsDetail(AppServer.Request request) {
        Goods g = goods(request);
        List<Object> rows = new ArrayList<>();
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("itemType", 1);
        row.put("goodsId", String.valueOf(g.id));
        row.put("name", g.name);
        row.put("imageUrl", "");
        row.put("shopName", g.shop);
        row.put("couponPrice", String.valueOf(g.couponPrice));
        row.put("platformPrice", String.valueOf(g.platformPrice));
        row.put("originalPrice", String.valueOf(g.originalPrice));
        rows.add(row);
        for (int i = 0; i < 3; i++) {
            Map<String, Object> depict = new LinkedHashMap<>();
            depict.put("itemType", 2);
            depict.put("goodsId", String.valueOf(g.id));
            depict.put("depictUrl", "");
            rows.add(depict);
        }
        return rows;
    }
}
