// Part of the server stand-in (see AppServer): every user's wallet (gold, diamonds, fairy sticks,
// lucky clovers), top-up orders, the exchange of diamonds for gold, withdraws to a bound Alipay
// account or bank card, room red envelopes (each sent one told to its room), the new-user red
// packet, and the bills of top-ups, withdraws and red bags.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WalletApi {

    /** Gold that one yuan of a top-up buys. */
    public static final int GOLD_PER_YUAN = 10;
    /** Gold that one diamond is exchanged for. */
    public static final int GOLD_PER_DIAMOND = 1;
    /** Diamonds that one yuan of a withdraw costs. */
    public static final int DIAMONDS_PER_YUAN = 10;
    /** Refusal: the balance (gold, lucky clovers or fairy sticks) is too low. */
    public static final int NOT_ENOUGH_BALANCE = 2103;
    /** Refusal: too few diamonds for an exchange. */
    public static final int NOT_ENOUGH_DIAMONDS = 2107;
    /** Refusals of a withdraw. */
    public static final int NO_BANK_CARD = 2301;
    public static final int NO_ALIPAY = 2302;
    public static final int WITHDRAW_NOT_ENOUGH = 2303;
    /** Refusals of grabbing a red envelope: none left, or grabbed already. */
    public static final int RED_PACKET_EMPTY = 200157;
    public static final int RED_PACKET_GRABBED = 200159;
    /** The new-user red packet, in yuan; it is paid as diamonds at the withdraw rate. */
    public static final double NEW_USER_RED_PACKET = 8.8;
    /** Withdraw type that pays to the bank card; any other pays to the Alipay account. */
    static final int WITHDRAW_TO_BANK_CARD = 3;

    private static final int[] CHARGE_PRICES = {6, 30, 68, 128, 328, 648, 4998};
    private static final int[] WITHDRAW_CASH = {10, 30, 50, 100, 300, 500};

    /** The balances of a wallet, each with what a refusal to spend it says. */
    public enum Balance {
        GOLD("金币不足"), DIAMONDS("钻石不足"), FAIRY_STICKS("仙女棒不足"), MCOIN("幸运草不足");

        final String lack;

        Balance(String lack) {
            this.lack = lack;
        }
    }

    static class Wallet {
        final Map<Balance, Double> balances = new EnumMap<>(Balance.class);
        boolean realName;
        String alipayAccount;
        String alipayName;
        String bankCode;
        String bankCard;
        String bankCardName;
    }

    /** A top-up order; gold (with the package's extra) is added only once it is paid. */
    public static class Order {
        public final String orderNo;
        public final long uid;
        public final int prodId;
        public final int money;
        public final long gold;
        public final String channel;
        public final long createTime;
        public boolean paid;
        public long paidTime;

        Order(String orderNo, long uid, int prodId, int money, long gold, String channel, long createTime) {
            this.orderNo = orderNo;
            this.uid = uid;
            this.prodId = prodId;
            this.money = money;
            this.gold = gold;
            this.channel = channel;
            this.createTime = createTime;
        }
    }

    static class Withdraw {
        long uid;
        int money;
        double diamonds;
        String account;
        String status;
        long time;
    }

    static class RedPacket {
        int id;
        long senderUid;
        long roomUid;
        int money;
        int num;
        String desc;
        long remainingCents;
        long time;
        final List<Grab> grabs = new ArrayList<>();
    }

    static class Grab {
        long uid;
        long cents;
        long time;
    }

    private final AppServer server;
    private final Map<Long, Wallet> wallets = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Withdraw> withdraws = new ArrayList<>();
    private final Map<Integer, RedPacket> redPackets = new HashMap<>();
    /** The red bags given (RedBagInfo: packetNum, createTime), each with its uid. */
    private final List<Map<String, Object>> redBags = new ArrayList<>();
    private int nextOrder = 1;
    private int nextPacketId = 1;

    WalletApi(AppServer server) {
        this.server = server;
        server.route("/wallet/info", request -> walletInfo(request.user().uid));
        server.route("/wallet/mcoin", request -> mcoinInfo(request.user().uid));
        server.route("/wallet/exchange", this::exchange);
        server.route("/charge/list", request -> chargeList());
        server.route("/charge/apply", this::applyPingpp);
        server.route("/charge/joinpay", this::applyJoinPay);
        server.route("/charge/paynow", this::applyPayNow);
        server.route("/withdraw/list", request -> withdrawList());
        // The app asks for the withdraw info with the uid alone, and for the Alipay code with the
        // phone number under the key uid.
        server.route("/withdraw/info", request -> withdrawInfo(server.store.require(request.longParam("uid", 0))));
        server.route("/withdraw/apply", this::withdraw);
        server.route("/withdraw/bankcard/sms", this::bankCardSms);
        server.route("/withdraw/bankcard/bind", this::bindBankCard);
        server.route("/withdraw/alipay/sms", this::alipaySms);
        server.route("/withdraw/alipay/bind", this::bindAlipay);
        server.route("/bill/charge", this::chargeBills);
        server.route("/bill/withdraw", this::withdrawBills);
        server.route("/redpacket/rob", this::robRedPacket);
        server.route("/redpacket/detail", this::redPacketDetail);
        server.route("/redpacket/newUser", this::newUserRedPacket);
        server.route("/bill/redbag", this::redBagBills);
    }

    private Wallet wallet(long uid) {
        Wallet wallet = wallets.get(uid);
        if (wallet == null) {
            wallet = new Wallet();
            wallets.put(uid, wallet);
        }
        return wallet;
    }

    // ---- balances, for the other modules ----

    /** The wallet in the shape of the app's WalletInfo. */
    public synchronized Map<String, Object> walletInfo(long uid) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("goldNum", gold(uid));
        info.put("diamondNum", diamonds(uid));
        info.put("fairyStickNum", fairySticks(uid));
        return info;
    }

    public synchronized double balance(long uid, Balance balance) {
        return wallet(uid).balances.getOrDefault(balance, 0.0);
    }

    /** Adds amount to the balance (a negative amount takes off), kept to two decimals. */
    public synchronized void add(long uid, Balance balance, double amount) {
        wallet(uid).balances.put(balance, round2(balance(uid, balance) + amount));
    }

    /** Takes amount off the balance, or refuses with NOT_ENOUGH_BALANCE and takes nothing. */
    public synchronized void spend(long uid, Balance balance, double amount) {
        spend(uid, balance, amount, NOT_ENOUGH_BALANCE, balance.lack);
    }

    private synchronized void spend(long uid, Balance balance, double amount, int refusal, String message) {
        if (amount < 0 || balance(uid, balance) < amount) {
            throw new AppServer.ApiException(refusal, message);
        }
        add(uid, balance, -amount);
    }

    public synchronized double gold(long uid) {
        return balance(uid, Balance.GOLD);
    }

    public synchronized double diamonds(long uid) {
        return balance(uid, Balance.DIAMONDS);
    }

    public synchronized int fairySticks(long uid) {
        return (int) balance(uid, Balance.FAIRY_STICKS);
    }

    /** Real-name verification is an H5 service outside this server; its outcome is set here. */
    public synchronized void setRealName(long uid, boolean verified) {
        wallet(uid).realName = verified;
    }

    public synchronized boolean isRealName(long uid) {
        return wallet(uid).realName;
    }

    private synchronized Map<String, Object> mcoinInfo(long uid) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("mcoinNum", balance(uid, Balance.MCOIN));
        return info;
    }

    private synchronized Object exchange(AppServer.Request request) {
        Store.Account account = request.user();
        long diamonds = request.longParam("diamondNum", 0);
        if (diamonds <= 0) {
            throw new AppServer.ApiException(400, "请输入兑换数量");
        }
        if (diamonds % 10 != 0) {
            throw new AppServer.ApiException(400, "兑换数量须为10的倍数");
        }
        String smsCode = request.param("smsCode");
        if (smsCode != null && !smsCode.isEmpty()) {
            checkSmsCode(account, smsCode);
        }
        spend(account.uid, Balance.DIAMONDS, diamonds, NOT_ENOUGH_DIAMONDS, "钻石不足");
        add(account.uid, Balance.GOLD, diamonds * GOLD_PER_DIAMOND);
        return walletInfo(account.uid);
    }

    // ---- top-up ----

    private List<Map<String, Object>> chargeList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < CHARGE_PRICES.length; i++) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("chargeProdId", i + 1);
            bean.put("prodName", CHARGE_PRICES[i] * GOLD_PER_YUAN + "金币");
            bean.put("money", CHARGE_PRICES[i]);
            bean.put("giftGoldNum", 0);
            list.add(bean);
        }
        return list;
    }

    private synchronized Order newOrder(AppServer.Request request, String channel) {
        Store.Account account = request.user();
        int prodId = request.intParam("chargeProdId", 0);
        if (prodId < 1 || prodId > CHARGE_PRICES.length) {
            throw new AppServer.ApiException(400, "充值档位不存在");
        }
        if (channel == null || channel.isEmpty()) {
            throw new AppServer.ApiException(400, "请选择支付方式");
        }
        int money = CHARGE_PRICES[prodId - 1];
        long now = server.now();
        String orderNo = "CZ" + now + String.format("%04d", nextOrder++);
        Order order = new Order(orderNo, account.uid, prodId, money, (long) money * GOLD_PER_YUAN, channel, now);
        orders.put(orderNo, order);
        return order;
    }

    /** A Ping++ charge: the order number and the amount in fen. */
    private Object applyPingpp(AppServer.Request request) {
        Order order = newOrder(request, request.param("payChannel"));
        Map<String, Object> charge = new LinkedHashMap<>();
        charge.put("orderNo", order.orderNo);
        charge.put("amount", order.money * 100);
        charge.put("channel", order.channel);
        charge.put("subject", order.gold + "金币");
        return charge;
    }

    /** A WeChat mini-program order: its number, and the pay data as a JSON text in rc_Result. */
    private Object applyJoinPay(AppServer.Request request) {
        Order order = newOrder(request, request.param("payChannel"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("original_id", "");
        result.put("order_amout", String.format("%.2f", (double) order.money));
        Map<String, Object> pay = new LinkedHashMap<>();
        pay.put("r2_OrderNo", order.orderNo);
        pay.put("rc_Result", server.gson.toJson(result));
        return pay;
    }

    /** An iPayNow order, as the plugin takes it: key=value pairs joined with &, amount in fen. */
    private Object applyPayNow(AppServer.Request request) {
        Order order = newOrder(request, request.param("payChannel"));
        return "mhtOrderNo=" + order.orderNo
                + "&mhtOrderName=" + order.gold + "金币"
                + "&mhtOrderAmt=" + order.money * 100
                + "&payChannelType=" + request.param("payChannelType");
    }

    public synchronized Order order(String orderNo) {
        return orders.get(orderNo);
    }

    /** The user's top-up orders, oldest first. */
    public synchronized List<Order> orders(long uid) {
        List<Order> list = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.uid == uid) {
                list.add(order);
            }
        }
        return list;
    }

    /**
     * Marks an order paid and adds its gold. Nothing in the app pays (the payment stand-ins answer
     * unpaid): only a test calls this.
     */
    public synchronized void markPaid(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderNo);
        }
        if (order.paid) {
            return;
        }
        order.paid = true;
        order.paidTime = server.now();
        add(order.uid, Balance.GOLD, order.gold);
    }

    private synchronized Object chargeBills(AppServer.Request request) {
        Store.Account account = request.user();
        List<Map<String, Object>> records = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.uid == account.uid && order.paid) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("showStr", "充值" + order.money + "元");
                info.put("goldNum", order.gold);
                info.put("recordTime", order.paidTime);
                records.add(info);
            }
        }
        return billPage(records, request);
    }

    // ---- withdraw ----

    private List<Map<String, Object>> withdrawList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < WITHDRAW_CASH.length; i++) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("cashProdId", i + 1);
            bean.put("diamondNum", WITHDRAW_CASH[i] * DIAMONDS_PER_YUAN);
            bean.put("cashNum", WITHDRAW_CASH[i]);
            list.add(bean);
        }
        return list;
    }

    private synchronized Object withdrawInfo(Store.Account account) {
        Wallet wallet = wallet(account.uid);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("diamondNum", diamonds(account.uid));
        info.put("phoneInfo", account.phone);
        info.put("isRealName", wallet.realName);
        info.put("isBoundBankCard", wallet.bankCard != null);
        Map<String, Object> card = null;
        if (wallet.bankCard != null) {
            card = new LinkedHashMap<>();
            card.put("openBankCode", wallet.bankCode);
            card.put("bankCard", wallet.bankCard);
            card.put("bankCardName", wallet.bankCardName);
        }
        info.put("bankCard", card);
        return info;
    }

    private synchronized Object withdraw(AppServer.Request request) {
        Store.Account account = request.user();
        int pid = request.intParam("pid", 0);
        if (pid < 1 || pid > WITHDRAW_CASH.length) {
            throw new AppServer.ApiException(400, "提现档位不存在");
        }
        Wallet wallet = wallet(account.uid);
        String to;
        if (request.intParam("type", 0) == WITHDRAW_TO_BANK_CARD) {
            if (wallet.bankCard == null) {
                throw new AppServer.ApiException(NO_BANK_CARD, "请先绑定银行卡");
            }
            to = "银行卡 " + wallet.bankCard;
        } else {
            if (wallet.alipayAccount == null) {
                throw new AppServer.ApiException(NO_ALIPAY, "请先绑定支付宝账号");
            }
            to = "支付宝 " + wallet.alipayAccount;
        }
        int cash = WITHDRAW_CASH[pid - 1];
        double cost = cash * DIAMONDS_PER_YUAN;
        spend(account.uid, Balance.DIAMONDS, cost, WITHDRAW_NOT_ENOUGH, "可提现余额不足");
        Withdraw withdraw = new Withdraw();
        withdraw.uid = account.uid;
        withdraw.money = cash;
        withdraw.diamonds = cost;
        withdraw.account = to;
        withdraw.status = "审核中";
        withdraw.time = server.now();
        withdraws.add(withdraw);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("diamondNum", diamonds(account.uid));
        return info;
    }

    private Object bankCardSms(AppServer.Request request) {
        return codeToBoundPhone(request.user(), request.required("phone"));
    }

    /** The account is the one that uid names; the request carries no ticket. */
    private Object alipaySms(AppServer.Request request) {
        Store.Account account = server.store.byUid(request.longParam("uid", 0));
        if (account == null) {
            throw new AppServer.ApiException(400, "手机号与绑定的手机号不一致");
        }
        return codeToBoundPhone(account, request.required("phone"));
    }

    /** Sends a code to phone, which must be the phone that account has bound. */
    private Object codeToBoundPhone(Store.Account account, String phone) {
        if (account.phone == null || account.phone.isEmpty()) {
            throw new AppServer.ApiException(400, "请先绑定手机号");
        }
        if (!account.phone.equals(phone)) {
            throw new AppServer.ApiException(400, "手机号与绑定的手机号不一致");
        }
        server.module(AccountApi.class).issueCode(phone, AccountApi.SMS_VERIFY_ACCOUNT);
        return null;
    }

    /**
     * A binding (or an exchange that carries a code) is confirmed with a code sent to the
     * account's own phone, which it uses up.
     */
    private void checkSmsCode(Store.Account account, String code) {
        if (account.phone == null || account.phone.isEmpty()) {
            throw new AppServer.ApiException(400, "请先绑定手机号");
        }
        server.module(AccountApi.class).useCode(account.phone, AccountApi.SMS_VERIFY_ACCOUNT, code);
    }

    private Object bindBankCard(AppServer.Request request) {
        Store.Account account = request.user();
        String bankCode = request.required("openBankCode");
        String bankCard = request.required("bankCard");
        String bankCardName = request.required("bankCardName");
        checkSmsCode(account, request.required("phoneCode", "请输入验证码"));
        synchronized (this) {
            Wallet wallet = wallet(account.uid);
            wallet.bankCode = bankCode;
            wallet.bankCard = bankCard;
            wallet.bankCardName = bankCardName;
        }
        return null;
    }

    private Object bindAlipay(AppServer.Request request) {
        Store.Account account = request.user();
        String alipayAccount = request.required("aliPayAccount");
        String alipayName = request.required("aliPayAccountName");
        checkSmsCode(account, request.required("code", "请输入验证码"));
        synchronized (this) {
            Wallet wallet = wallet(account.uid);
            wallet.alipayAccount = alipayAccount;
            wallet.alipayName = alipayName;
        }
        return null;
    }

    private synchronized Object withdrawBills(AppServer.Request request) {
        Store.Account account = request.user();
        List<Map<String, Object>> records = new ArrayList<>();
        for (Withdraw withdraw : withdraws) {
            if (withdraw.uid == account.uid) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("recordTime", withdraw.time);
                info.put("billStatus", withdraw.status);
                info.put("money", withdraw.money);
                records.add(info);
            }
        }
        return billPage(records, request);
    }

    // ---- room red envelopes ----

    /**
     * Sends a red envelope of money gold in the room of roomUid, to be split among num grabbers as
     * diamonds; the gold is taken at once, the room is told and every room gets the full-server
     * notice. Returns the envelope's id.
     */
    public synchronized int sendRedPacket(long senderUid, long roomUid, int money, int num, String desc) {
        if (money <= 0 || num <= 0 || (long) money * 100 < num) {
            throw new AppServer.ApiException(400, "红包金额或个数不正确");
        }
        spend(senderUid, Balance.GOLD, money);
        RedPacket packet = new RedPacket();
        packet.id = nextPacketId++;
        packet.senderUid = senderUid;
        packet.roomUid = roomUid;
        packet.money = money;
        packet.num = num;
        packet.desc = desc;
        packet.remainingCents = (long) money * 100;
        packet.time = server.now();
        redPackets.put(packet.id, packet);
        server.module(RoomApi.class).pushRedPacket(roomUid, redPacketNotice(packet.id));
        server.module(RoomApi.class).redPacketNotice(senderUid, roomUid);
        return packet.id;
    }

    /** The envelope as the room's notice announces it, in the shape of the app's SendRedEnvelopeBean. */
    public synchronized Map<String, Object> redPacketNotice(int packetId) {
        RedPacket packet = redPacket(packetId);
        Store.Account sender = server.store.byUid(packet.senderUid);
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("packetId", packet.id);
        notice.put("packetDesc", packet.desc);
        notice.put("sendAvatar", AppServer.infoText(sender, "avatar"));
        notice.put("sendNick", AppServer.infoText(sender, "nick"));
        return notice;
    }

    private RedPacket redPacket(int packetId) {
        RedPacket packet = redPackets.get(packetId);
        if (packet == null) {
            throw new AppServer.ApiException(404, "红包不存在");
        }
        return packet;
    }

    private synchronized Object robRedPacket(AppServer.Request request) {
        Store.Account account = request.user();
        RedPacket packet = redPacket(request.intParam("packetId", 0));
        for (Grab grab : packet.grabs) {
            if (grab.uid == account.uid) {
                throw new AppServer.ApiException(RED_PACKET_GRABBED, "你已经抢过这个红包了");
            }
        }
        int left = packet.num - packet.grabs.size();
        if (left <= 0) {
            throw new AppServer.ApiException(RED_PACKET_EMPTY, "红包已被抢完");
        }
        // Random split: up to twice the mean of what is left, keeping a fen for each later grab.
        long cents = packet.remainingCents;
        if (left > 1) {
            long max = Math.max(1, cents * 2 / left);
            cents = Math.min(1 + server.store.randomInt((int) Math.min(Integer.MAX_VALUE, max)), packet.remainingCents - (left - 1));
        }
        Grab grab = new Grab();
        grab.uid = account.uid;
        grab.cents = cents;
        grab.time = server.now();
        packet.grabs.add(grab);
        packet.remainingCents -= cents;
        add(account.uid, Balance.DIAMONDS, cents / 100.0);
        return redPacketRecord(packet, account.uid);
    }

    private synchronized Object redPacketDetail(AppServer.Request request) {
        Store.Account account = request.user();
        return redPacketRecord(redPacket(request.intParam("packetId", 0)), account.uid);
    }

    /** The envelope in the shape of the app's RedEnvelopeRecordBean, as the viewer sees it. */
    private Map<String, Object> redPacketRecord(RedPacket packet, long viewerUid) {
        Store.Account sender = server.store.byUid(packet.senderUid);
        boolean allTaken = packet.grabs.size() == packet.num;
        long best = 0;
        for (Grab grab : packet.grabs) {
            best = Math.max(best, grab.cents);
        }
        long mine = 0;
        long taken = 0;
        List<Map<String, Object>> detail = new ArrayList<>();
        for (Grab grab : packet.grabs) {
            Store.Account receiver = server.store.byUid(grab.uid);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("packetId", packet.id);
            item.put("recvNickName", AppServer.infoText(receiver, "nick"));
            item.put("recvAvatar", AppServer.infoText(receiver, "avatar"));
            item.put("createTime", grab.time);
            item.put("diamondNum", grab.cents / 100.0);
            item.put("isBest", allTaken && grab.cents == best ? 1 : 0);
            detail.add(item);
            taken += grab.cents;
            if (grab.uid == viewerUid) {
                mine = grab.cents;
            }
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("packetId", packet.id);
        record.put("packetMoney", packet.money);
        record.put("packetNum", packet.num);
        record.put("recvPacketNum", packet.grabs.size());
        record.put("recvDiamondNum", mine / 100.0);
        record.put("sendAvatar", AppServer.infoText(sender, "avatar"));
        record.put("sendNickName", AppServer.infoText(sender, "nick"));
        record.put("sendUid", packet.senderUid);
        record.put("recvTotalDiamondNum", taken / 100.0);
        record.put("detailList", detail);
        return record;
    }

    // ---- the new-user red packet ----

    /**
     * Gives a new user (not yet welcomed) the new-user red packet (RedPacketInfoV2: packetNum), which
     * welcomes it; a user welcomed already is refused.
     */
    private Object newUserRedPacket(AppServer.Request request) {
        Store.Account account = request.user();
        synchronized (account) {
            if (account.welcomed) {
                throw new AppServer.ApiException(400, "新人红包已领取");
            }
            account.welcomed = true;
        }
        Map<String, Object> bag = new LinkedHashMap<>();
        bag.put("uid", account.uid);
        bag.put("packetNum", NEW_USER_RED_PACKET);
        bag.put("createTime", server.now());
        bag.put("recordTime", bag.get("createTime"));
        synchronized (this) {
            add(account.uid, Balance.DIAMONDS, NEW_USER_RED_PACKET * DIAMONDS_PER_YUAN);
            redBags.add(bag);
        }
        return bag;
    }

    private synchronized Object redBagBills(AppServer.Request request) {
        Store.Account account = request.user();
        List<Map<String, Object>> records = new ArrayList<>();
        for (Map<String, Object> bag : redBags) {
            if (bag.get("uid").equals(account.uid)) {
                records.add(bag);
            }
        }
        return billPage(records, request);
    }

    // ---- shared helpers ----

    static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /**
     * One page of a user's records of one day, in the shape of the app's ExpendListInfo and
     * IncomeListInfo: {"billList": [{"<day start in ms>": [records, newest first]}]}. Each record
     * has its time under "recordTime"; the request gives the day (date, any moment of it in ms),
     * the page (pageNo, from 1) and its size (pageSize).
     */
    Map<String, Object> billPage(List<Map<String, Object>> records, AppServer.Request request) {
        long date = request.longParam("date", server.now());
        int pageNo = Math.max(1, request.intParam("pageNo", 1));
        int pageSize = Math.max(1, request.intParam("pageSize", 50));
        long dayStart = AppServer.dayStart(date, 0);
        List<Map<String, Object>> day = new ArrayList<>();
        for (Map<String, Object> record : records) {
            if (AppServer.dayStart((Long) record.get("recordTime"), 0) == dayStart) {
                day.add(record);
            }
        }
        Collections.sort(day, (a, b) -> Long.compare((Long) b.get("recordTime"), (Long) a.get("recordTime")));
        List<Map<String, List<Map<String, Object>>>> billList = new ArrayList<>();
        List<Map<String, Object>> shown = AppServer.page(day, pageNo - 1, pageSize);
        if (!shown.isEmpty()) {
            Map<String, List<Map<String, Object>>> group = new LinkedHashMap<>();
            group.put(String.valueOf(dayStart), shown);
            billList.add(group);
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("billList", billList);
        return page;
    }
}
