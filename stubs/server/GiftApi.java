// Part of the server stand-in (see AppServer): the gift catalogue, every user's backpack and charm,
// sending gifts (the price leaves the sender's gold, backpack or lucky clovers and becomes the
// receivers' charm and diamonds, with a share for the owner of the room it was sent in; a gift sent
// in a room is told to the room as a gift message; while the server's setting asks for it, only
// users with real-name verification send) and the bills of gifts sent and received, and of those
// given in private chats.
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GiftApi {

    /** Gift types, as the app's GiftInfo.giftType. */
    public static final int TYPE_NORMAL = 2;
    public static final int TYPE_MYSTERY = 3;
    public static final int TYPE_COIN = 5;
    public static final int TYPE_FRIEND = 6;
    public static final int TYPE_LUCKY = 999;
    /** The send type that gives from the backpack instead of paying. */
    public static final int SEND_FROM_BACKPACK = 3;
    /** Share of a paid gift's value that goes to the owner of the room it was sent in. */
    public static final double ROOM_SHARE = 0.1;
    /** Refusals of a send, which the app answers with its own prompts. */
    public static final int PURSE_NOT_ENOUGH = 2104;
    public static final int GIFT_PAST_DUE = 2105;
    /** Refusal of a send by a user without real-name verification, while gifts need it. */
    public static final int NEED_REAL_NAME = 2507;

    /** The server's setting that only users with real-name verification send gifts (off until set). */
    public volatile boolean giftsNeedRealName;

    /** What a send was paid with. */
    public static final String PAID_GOLD = "gold";
    public static final String PAID_BACKPACK = "backpack";
    public static final String PAID_MCOIN = "mcoin";

    static class Gift {
        final int id;
        final int type;
        final String name;
        final int price;
        final boolean magic;

        Gift(int id, int type, String name, int price, boolean magic) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.price = price;
            this.magic = magic;
        }
    }

    /**
     * One gift given to one receiver: giftNum of it, worth gold (price × number; nothing for a
     * lucky-clover gift), paid with gold, the backpack or lucky clovers; the receiver's diamonds
     * and the room owner's share of them.
     */
    public static class GiftRecord {
        public final long fromUid;
        public final long toUid;
        public final long roomUid;
        public final int giftId;
        public final String giftName;
        public final int giftNum;
        public final long gold;
        public final String paidWith;
        public final double diamonds;
        public final long ownerUid;
        public final double ownerShare;
        public final int dynamicId;
        public final long time;

        GiftRecord(long fromUid, long toUid, long roomUid, Gift gift, int giftNum, long gold, String paidWith,
                   double diamonds, long ownerUid, double ownerShare, int dynamicId, long time) {
            this.fromUid = fromUid;
            this.toUid = toUid;
            this.roomUid = roomUid;
            this.giftId = gift.id;
            this.giftName = gift.name;
            this.giftNum = giftNum;
            this.gold = gold;
            this.paidWith = paidWith;
            this.diamonds = diamonds;
            this.ownerUid = ownerUid;
            this.ownerShare = ownerShare;
            this.dynamicId = dynamicId;
            this.time = time;
        }
    }

    private final List<Gift> catalogue = Arrays.asList(
            new Gift(1, TYPE_NORMAL, "棒棒糖", 10, false),
            new Gift(2, TYPE_NORMAL, "玫瑰", 20, false),
            new Gift(3, TYPE_NORMAL, "爱心", 52, false),
            new Gift(4, TYPE_NORMAL, "魔法帽", 66, true),
            new Gift(5, TYPE_NORMAL, "钻戒", 520, false),
            new Gift(6, TYPE_NORMAL, "跑车", 1314, false),
            new Gift(11, TYPE_MYSTERY, "神秘宝箱", 100, false),
            new Gift(21, TYPE_COIN, "四叶草", 5, false),
            new Gift(22, TYPE_COIN, "小星星", 20, false),
            new Gift(31, TYPE_FRIEND, "友谊之戒", 520, false),
            new Gift(41, TYPE_LUCKY, "幸运星", 10, false));

    private final AppServer server;
    private final Map<Long, Map<Integer, Integer>> backpacks = new HashMap<>();
    private final Map<Long, Long> charm = new HashMap<>();
    private final List<GiftRecord> records = new ArrayList<>();

    GiftApi(AppServer server) {
        this.server = server;
        server.route("/gift/list", request -> giftInfos(request.param("ticket") == null ? null : request.user().uid));
        server.route("/gift/send", this::send);
        server.route("/bill/gift/expend", this::expendBills);
        server.route("/bill/gift/income", this::incomeBills);
        server.route("/bill/room/income", this::roomIncomeBills);
        server.route("/bill/chat", this::chatBills);
    }

    private Gift gift(int giftId) {
        for (Gift gift : catalogue) {
            if (gift.id == giftId) {
                return gift;
            }
        }
        return null;
    }

    /** The catalogue in the shape of the app's GiftInfo, with uid's backpack counts (none for null). */
    public synchronized List<Map<String, Object>> giftInfos(Long uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Gift gift : catalogue) {
            list.add(giftInfo(gift, uid == null ? 0 : purse(uid, gift.id)));
        }
        return list;
    }

    /** One gift in the shape of the app's GiftInfo, or null when there is none with that id. */
    public synchronized Map<String, Object> giftInfo(int giftId) {
        Gift gift = gift(giftId);
        return gift == null ? null : giftInfo(gift, 0);
    }

    private Map<String, Object> giftInfo(Gift gift, int purseNum) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("giftId", gift.id);
        info.put("giftType", gift.type);
        info.put("giftName", gift.name);
        info.put("giftUrl", "");
        info.put("goldPrice", gift.price);
        info.put("vggUrl", "");
        info.put("userGiftPurseNum", purseNum);
        info.put("magicGift", gift.magic);
        return info;
    }

    private int purse(long uid, int giftId) {
        Map<Integer, Integer> backpack = backpacks.get(uid);
        Integer num = backpack == null ? null : backpack.get(giftId);
        return num == null ? 0 : num;
    }

    /** Puts num of a gift into the user's backpack (a prize, for example). */
    public synchronized void addToBackpack(long uid, int giftId, int num) {
        if (gift(giftId) == null) {
            throw new IllegalArgumentException("no gift " + giftId);
        }
        Map<Integer, Integer> backpack = backpacks.get(uid);
        if (backpack == null) {
            backpack = new HashMap<>();
            backpacks.put(uid, backpack);
        }
        backpack.put(giftId, purse(uid, giftId) + num);
    }

    public synchronized long charm(long uid) {
        Long value = charm.get(uid);
        return value == null ? 0 : value;
    }

    /** Every gift given so far, oldest first. */
    public synchronized List<GiftRecord> records() {
        return new ArrayList<>(records);
    }

    /**
     * Sends giftNum of a gift to each of targetUids (comma-separated). type 3 gives them from the
     * backpack; otherwise lucky-clover gifts cost clovers and the rest cost gold. Answers with the
     * sender's wallet.
     */
    private Object send(AppServer.Request request) {
        Store.Account sender = request.user();
        if (giftsNeedRealName && !server.module(WalletApi.class).isRealName(sender.uid)) {
            throw new AppServer.ApiException(NEED_REAL_NAME, "未实名认证");
        }
        Gift gift = gift(request.intParam("giftId", 0));
        if (gift == null) {
            throw new AppServer.ApiException(GIFT_PAST_DUE, "礼物已下架");
        }
        int giftNum = request.intParam("giftNum", 0);
        if (giftNum <= 0) {
            throw new AppServer.ApiException(400, "礼物数量不正确");
        }
        List<Store.Account> receivers = new ArrayList<>();
        for (String uid : request.required("targetUids").split(",")) {
            if (!uid.trim().isEmpty()) {
                try {
                    receivers.add(server.store.require(Long.parseLong(uid.trim())));
                } catch (NumberFormatException e) {
                    throw new AppServer.ApiException(400, "用户ID格式错误");
                }
            }
        }
        if (receivers.isEmpty()) {
            throw new AppServer.ApiException(400, "请选择收礼人");
        }
        int type = request.intParam("type", 0);
        long roomUid = request.longParam("roomUid", 0);
        int dynamicId = request.intParam("dynamicId", 0);
        WalletApi wallet = server.module(WalletApi.class);
        MomentApi moments = server.module(MomentApi.class);
        if (dynamicId > 0) {
            for (Store.Account receiver : receivers) {
                moments.checkGiftTarget(dynamicId, receiver.uid);
            }
        }
        synchronized (this) {
            long value = (long) gift.price * giftNum;
            long total = value * receivers.size();
            String paidWith;
            if (type == SEND_FROM_BACKPACK) {
                int count = giftNum * receivers.size();
                if (purse(sender.uid, gift.id) < count) {
                    throw new AppServer.ApiException(PURSE_NOT_ENOUGH, "背包礼物数量不足");
                }
                backpacks.get(sender.uid).put(gift.id, purse(sender.uid, gift.id) - count);
                paidWith = PAID_BACKPACK;
            } else if (gift.type == TYPE_MYSTERY) {
                throw new AppServer.ApiException(PURSE_NOT_ENOUGH, "神秘礼物只能从背包赠送");
            } else if (gift.type == TYPE_COIN) {
                wallet.spend(sender.uid, WalletApi.Balance.MCOIN, total);
                paidWith = PAID_MCOIN;
            } else {
                wallet.spend(sender.uid, WalletApi.Balance.GOLD, total);
                paidWith = PAID_GOLD;
            }
            Store.Account owner = roomUid > 0 ? server.store.byUid(roomUid) : null;
            long now = server.now();
            for (Store.Account receiver : receivers) {
                charm.put(receiver.uid, charm(receiver.uid) + value);
                double share = 0;
                double diamonds = 0;
                // Lucky clovers are earned with tasks, not bought: their gifts bring charm only.
                long gold = PAID_MCOIN.equals(paidWith) ? 0 : value;
                if (gold > 0) {
                    share = owner == null ? 0 : WalletApi.round2(gold * ROOM_SHARE);
                    diamonds = gold - share;
                    wallet.add(receiver.uid, WalletApi.Balance.DIAMONDS, diamonds);
                    if (share > 0) {
                        wallet.add(owner.uid, WalletApi.Balance.DIAMONDS, share);
                    }
                }
                records.add(new GiftRecord(sender.uid, receiver.uid, roomUid, gift, giftNum, gold, paidWith,
                        diamonds, owner == null ? 0 : owner.uid, share, dynamicId, now));
                if (dynamicId > 0) {
                    moments.recordGift(dynamicId, sender.uid, giftNum, gold);
                }
            }
        }
        server.module(TaskApi.class).updateLevels(sender, receivers);
        long roomId = roomUid > 0 ? server.module(RoomApi.class).roomIdOf(roomUid) : 0;
        if (gift.type == TYPE_FRIEND) {
            // A friend gift asks each receiver to become the sender's best friend.
            for (Store.Account receiver : receivers) {
                server.module(RoomApi.class).addFriendApply(sender.uid, receiver.uid, roomId, gift.id, gift.name);
            }
        }
        if (roomId > 0) {
            for (Store.Account receiver : receivers) {
                server.module(RoomApi.class).sendRoomMessage(roomId,
                        giftMessage(sender, receiver, gift, giftNum, receivers.size()));
                server.module(RoomApi.class).addCharm(roomUid, receiver.uid, (long) gift.price * giftNum);
            }
            server.module(RoomApi.class).giftNotice(roomUid, sender, receivers, gift.name, giftNum,
                    (long) gift.price * giftNum * receivers.size());
        }
        return wallet.walletInfo(sender.uid);
    }

    /** A room's gift message (the app's GiftAttachment): first 3 (second 31) to one mic, 12 to several. */
    private Map<String, Object> giftMessage(Store.Account sender, Store.Account receiver, Gift gift, int giftNum,
                                                   int receivers) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("nick", AppServer.infoText(sender, "nick"));
        info.put("targetNick", AppServer.infoText(receiver, "nick"));
        info.put("giftSendTime", server.now());
        info.put("giftNum", giftNum);
        info.put("giftId", gift.id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("giftRecieveInfo", info);
        Map<String, Object> custom = new LinkedHashMap<>();
        custom.put("first", receivers > 1 ? 12 : 3);
        custom.put("second", receivers > 1 ? 121 : 31);
        custom.put("data", data);
        return custom;
    }

    private synchronized Object expendBills(AppServer.Request request) {
        Store.Account account = request.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (GiftRecord record : records) {
            if (record.fromUid == account.uid && PAID_GOLD.equals(record.paidWith)) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("goldNum", record.gold);
                info.put("recordTime", record.time);
                info.put("targetNick", AppServer.infoText(server.store.byUid(record.toUid), "nick"));
                info.put("giftName", record.giftName);
                info.put("giftPic", "");
                list.add(info);
            }
        }
        return server.module(WalletApi.class).billPage(list, request);
    }

    private synchronized Object incomeBills(AppServer.Request request) {
        Store.Account account = request.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (GiftRecord record : records) {
            if (record.toUid == account.uid) {
                list.add(incomeInfo(record, record.diamonds));
            }
        }
        return server.module(WalletApi.class).billPage(list, request);
    }

    private synchronized Object roomIncomeBills(AppServer.Request request) {
        Store.Account account = request.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (GiftRecord record : records) {
            if (record.ownerUid == account.uid && record.ownerShare > 0) {
                list.add(incomeInfo(record, record.ownerShare));
            }
        }
        return server.module(WalletApi.class).billPage(list, request);
    }

    /**
     * The gifts that the user sent or received with gold outside rooms and moments (in private
     * chats), as IncomeInfo: the diamonds they brought, and for a sent one the gold it cost.
     */
    private synchronized Object chatBills(AppServer.Request request) {
        Store.Account account = request.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (GiftRecord record : records) {
            if (record.roomUid == 0 && record.dynamicId == 0 && PAID_GOLD.equals(record.paidWith)
                    && (record.fromUid == account.uid || record.toUid == account.uid)) {
                Map<String, Object> info = incomeInfo(record, record.diamonds);
                info.put("goldNum", record.fromUid == account.uid ? record.gold : 0);
                list.add(info);
            }
        }
        return server.module(WalletApi.class).billPage(list, request);
    }

    /** A gift in the shape of the app's IncomeInfo: user is its receiver, target its sender. */
    private Map<String, Object> incomeInfo(GiftRecord record, double diamonds) {
        Store.Account receiver = server.store.byUid(record.toUid);
        Store.Account sender = server.store.byUid(record.fromUid);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userNick", AppServer.infoText(receiver, "nick"));
        info.put("userAvatar", AppServer.infoText(receiver, "avatar"));
        info.put("targetNick", AppServer.infoText(sender, "nick"));
        info.put("targetAvatar", AppServer.infoText(sender, "avatar"));
        info.put("giftName", record.giftName);
        info.put("giftPic", "");
        info.put("recordTime", record.time);
        info.put("diamondNum", diamonds);
        return info;
    }
}
