// Part of the server stand-in (see AppServer): the room games and what is counted from them — the
// carrot game (fairy sticks, launches, shared progress, rank, records, prize pool), the gift
// lottery, multi-person and one-to-one PKs (votes, or the value of the gifts received), the
// finger-guessing game, the match (dice) and choice-ball games, auctions, the room contribution
// and charm rankings, and file uploads, the app's own and Qiniu's storage (kept in memory and
// served back at the URL returned).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GameApi {

    /** Gold per fairy stick, and per lottery draw. */
    static final int STICK_PRICE = 20;
    static final int LOTTERY_PRICE = 20;
    /** Sticks launched in a room that fill its energy bar (100%). */
    static final int FULL_ENERGY = 1000;
    /** Seconds of the countdown round that a full bar starts. */
    static final int ROUND_SECONDS = 180;
    /** PK types, as MultiplePkVoteInfo has them. */
    static final int PK_TYPE_PERSON_NUM = 1;
    static final int PK_TYPE_GIFT_PRICE = 2;
    /** Finger-guessing choices and states, as FingerGuessingGameRecordInfo has them. */
    static final int ROCK = 1;
    static final int SCISSORS = 2;
    static final int PAPER = 3;
    static final int GAME_WAITING = 0;
    static final int GAME_PLAYED = 1;
    /** Room messages (the attachment's first, and second): a multi-person PK, and the full moon rocket. */
    static final int MSG_PK = 40;
    static final int PK_STARTED = 1;
    static final int PK_CANCELLED = 2;
    static final int PK_RESULT = 3;
    static final int PK_CHANGED = 4;
    static final int MSG_FULL_ENERGY = 42;

    /** A prize of the carrot game or the lottery, as EggGiftInfo reads it. */
    static class Prize {
        int giftId;
        String giftName;
        String picUrl;
        int giftNum;
        String rate;
        long createTime;
    }

    /** A launch of sticks in a room. */
    static class Launch {
        long uid;
        String roomKey;
        int count;
        long time;
    }

    /** A room's energy bar: sticks launched since the last round, and the round's end. */
    static class Energy {
        int energy;
        long roundEnd;
    }

    static class Pk {
        long id;
        long roomId;
        int pkType;
        boolean oneToOne;
        long opUid;
        long start;
        int expireSeconds;
        final List<Long> uids = new ArrayList<>();
        final Map<Long, Integer> votes = new HashMap<>();
        final Set<Long> voters = new HashSet<>();
        /** Set when the PK ends: the scores, in the order of uids. */
        Map<Long, Long> scores;

        long end() {
            return start + expireSeconds * 1000L;
        }
    }

    static class Game {
        long id;
        long roomId;
        long uid;
        int choice;
        long targetUid;
        int targetChoice;
        int giftId;
        String giftName;
        String giftUrl;
        int goldPrice;
        int num;
        int state;
        /** From the starter's side: 1 win, 0 draw, -1 lose. */
        int result;
        long createTime;
    }

    /** The match or choice game of one user in one room: 0 idle, 1 numbers rolled, 2 ball chosen. */
    static class Match {
        int status;
        String result = "";
    }

    static class Auction {
        long auctId;
        long roomUid;
        long auctUid;
        long auctMoney;
        long curMaxUid;
        long curMaxMoney;
    }

    /** A finished auction that was bought. */
    static class Deal {
        long roomUid;
        long uid;
        long money;
        long time;
    }

    static class StoredFile {
        final String name;
        final byte[] bytes;

        StoredFile(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    private final AppServer server;

    private final List<Launch> launches = new ArrayList<>();
    private final Map<String, Energy> energies = new HashMap<>();
    /** Prizes per user, newest first: the carrot game's reward record. */
    private final Map<Long, List<Prize>> carrotRecords = new HashMap<>();
    /** Days (yyyyMMdd) on which a user took the free lottery draw. */
    private final Map<Long, String> freeDraws = new HashMap<>();

    private final Map<Long, Pk> runningPks = new HashMap<>();
    private final Map<Long, Pk> finishedPks = new LinkedHashMap<>();
    private long nextPkId = 1;

    private final Map<Long, Game> games = new LinkedHashMap<>();
    private long nextGameId = 1;

    private final Map<String, Match> matches = new HashMap<>();

    private final Map<Long, Auction> auctions = new HashMap<>();
    private final List<Deal> deals = new ArrayList<>();
    private long nextAuctId = 1;

    private final Map<String, StoredFile> files = new HashMap<>();
    private long nextFileId = 1;
    private HttpServer fileServer;
    /** Ends PKs when their time is up, so the room hears the result. */
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "game-timer");
        thread.setDaemon(true);
        return thread;
    });

    GameApi(AppServer server) {
        this.server = server;
        server.onStop(timer::shutdownNow);

        server.route("/protectCarrot/purseFairyStick", this::purseFairyStick);
        server.route("/protectCarrot/launch", this::launch);
        server.route("/protectCarrot/progress", this::progress);
        server.route("/protectCarrot/rank", this::carrotRank);
        server.route("/protectCarrot/record", this::carrotRecord);
        server.route("/protectCarrot/prizePool", this::prizePool);
        server.route("/lottery/draw", this::lotteryDraw);
        server.route("/lottery/freeGift", this::freeDraw);

        server.route("/room/micPk/save", this::saveMicPk);
        server.route("/room/micPk/get", this::getMicPk);
        server.route("/room/micPk/vote", this::voteMicPk);
        server.route("/room/micPk/cancel", this::cancelMicPk);
        server.route("/room/micPk/history", this::micPkHistory);
        server.route("/room/micPk/historyDetail", this::micPkHistoryDetail);
        server.route("/room/pk/save", this::savePk);
        server.route("/room/pk/history", this::pkHistory);

        server.route("/room/fingerGuessing/start", this::startGame);
        server.route("/room/fingerGuessing/list", this::waitingGames);
        server.route("/room/fingerGuessing/play", this::playGame);
        server.route("/room/fingerGuessing/record", this::gameRecord);

        server.route("/room/match/get", this::getMatch);
        server.route("/room/match/choose", this::chooseMatch);
        server.route("/room/match/confirm", this::confirmMatch);
        server.route("/room/match/cancel", this::cancelMatch);

        server.route("/auction/start", this::auctionStart);
        server.route("/auction/up", this::auctionUp);
        server.route("/auction/finish", this::auctionFinish);
        server.route("/auction/get", this::auctionGet);
        server.route("/auction/list", this::auctionList);

        server.route("/roomctrb/queryByType", this::roomContribution);
        server.route("/roomctrb/topThree", this::roomTopThree);

        server.route("/file/upload", this::upload);
        server.route("/qiniu/upload", this::qiniuUpload);
        server.onStop(this::stopFileServer);
    }

    // ------------------------------------------------------------------ for other modules

    /**
     * GiftApi tells of a gift given to toUid: a running gift-value PK with toUid in it has new
     * scores, which its room hears of. Runs later on the timer, so the caller's locks are not held.
     */
    void giftSent(final long toUid) {
        timer.execute(() -> {
            synchronized (GameApi.this) {
                for (Pk pk : new ArrayList<>(runningPks.values())) {
                    if (pk.pkType == PK_TYPE_GIFT_PRICE && pk.uids.contains(toUid) && runningPk(pk.roomId) != null) {
                        pushPk(pk, PK_CHANGED);
                    }
                }
            }
        });
    }

    // ------------------------------------------------------------------ carrot game and lottery

    /** Buys amount sticks for amount × STICK_PRICE gold; the data is the new number of sticks. */
    private synchronized Object purseFairyStick(AppServer.Request request) {
        Store.Account user = request.user();
        int amount = request.intParam("amount", 0);
        if (amount <= 0) {
            throw new AppServer.ApiException(400, "请输入数量");
        }
        WalletApi wallet = server.module(WalletApi.class);
        wallet.spend(user.uid, WalletApi.Balance.GOLD, (long) amount * STICK_PRICE);
        wallet.add(user.uid, WalletApi.Balance.FAIRY_STICKS, amount);
        return String.valueOf(wallet.fairySticks(user.uid));
    }

    /**
     * Launches count sticks in the room: each stick wins one prize from the pool, which goes to
     * the backpack, and fills the room's energy bar. The prizes come back grouped by gift, each
     * carrying the bar's new percentage as rate.
     */
    private synchronized Object launch(AppServer.Request request) {
        Store.Account user = request.user();
        int count = request.intParam("count", 0);
        if (count <= 0) {
            throw new AppServer.ApiException(400, "请输入自定义次数");
        }
        WalletApi wallet = server.module(WalletApi.class);
        if (wallet.fairySticks(user.uid) < count) {
            throw new AppServer.ApiException(WalletApi.NOT_ENOUGH_BALANCE, "能量不足，请获取");
        }
        List<Map<String, Object>> pool = prizeGifts();
        String roomKey = roomKey(request.param("roomId"));
        wallet.spend(user.uid, WalletApi.Balance.FAIRY_STICKS, count);
        Launch launch = new Launch();
        launch.uid = user.uid;
        launch.roomKey = roomKey;
        launch.count = count;
        launch.time = server.now();
        launches.add(launch);

        Energy energy = energy(roomKey);
        if (energy.roundEnd == 0) {
            energy.energy += count;
            if (energy.energy >= FULL_ENERGY) {
                energy.energy = FULL_ENERGY;
                energy.roundEnd = launch.time + ROUND_SECONDS * 1000L;
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("totalTime", ROUND_SECONDS);
                if (!roomKey.isEmpty()) {
                    pushToRoom(request.longParam("roomId", 0), MSG_FULL_ENERGY, 1, data);
                }
            }
        }
        List<Prize> prizes = draw(user.uid, pool, count, String.valueOf(rate(energy)));
        List<Prize> record = carrotRecords.get(user.uid);
        if (record == null) {
            record = new ArrayList<>();
            carrotRecords.put(user.uid, record);
        }
        record.addAll(0, prizes);
        return prizes;
    }

    /** The room's bar: percentage, and while a round runs, its seconds left. */
    private synchronized Object progress(AppServer.Request request) {
        request.user();
        Energy energy = energy(roomKey(request.param("roomId")));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalTime", ROUND_SECONDS);
        data.put("rate", rate(energy));
        boolean begun = energy.roundEnd > 0;
        data.put("timeLeft", begun ? (int) ((energy.roundEnd - server.now() + 999) / 1000) : 0);
        data.put("isBegin", begun);
        return data;
    }

    /** Users by sticks launched in the room, today (type 1) or yesterday (type 2). */
    private synchronized Object carrotRank(AppServer.Request request) {
        request.user();
        String roomKey = roomKey(request.param("roomId"));
        long dayStart = request.intParam("type", 1) == 2 ? AppServer.dayStart(server.now(), -1) : AppServer.dayStart(server.now(), 0);
        long dayEnd = dayStart + 24L * 3600 * 1000;
        Map<Long, Long> totals = new HashMap<>();
        for (Launch launch : launches) {
            if (launch.roomKey.equals(roomKey) && launch.time >= dayStart && launch.time < dayEnd) {
                add(totals, launch.uid, launch.count);
            }
        }
        List<Map<String, Object>> rank = new ArrayList<>();
        for (Map.Entry<Long, Long> entry : sorted(totals)) {
            Map<String, Object> user = userInfo(entry.getKey());
            user.put("num", entry.getValue());
            rank.add(user);
        }
        return rank;
    }

    /** The user's prizes, newest first, pageNum from 1. */
    private synchronized Object carrotRecord(AppServer.Request request) {
        Store.Account user = request.user();
        List<Prize> record = carrotRecords.get(user.uid);
        return AppServer.page(record == null ? new ArrayList<Prize>() : record,
                request.intParam("pageNum", 1) - 1, request.intParam("pageSize", 10));
    }

    private Object prizePool(AppServer.Request request) {
        request.user();
        return prizeGifts();
    }

    /** count draws at LOTTERY_PRICE gold each; the prizes go to the backpack. */
    private synchronized Object lotteryDraw(AppServer.Request request) {
        Store.Account user = request.user();
        int count = request.intParam("count", 0);
        if (count <= 0) {
            throw new AppServer.ApiException(400, "请选择抽奖次数");
        }
        List<Map<String, Object>> pool = prizeGifts();
        spendGold(user.uid, (long) count * LOTTERY_PRICE);
        return draw(user.uid, pool, count, null);
    }

    /** One free draw a day. */
    private synchronized Object freeDraw(AppServer.Request request) {
        Store.Account user = request.user();
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date(server.now()));
        if (today.equals(freeDraws.get(user.uid))) {
            throw new AppServer.ApiException(400, "今日免费礼物已领取");
        }
        List<Map<String, Object>> pool = prizeGifts();
        freeDraws.put(user.uid, today);
        return draw(user.uid, pool, 1, null);
    }

    /** count prizes, cheaper gifts more likely, put in uid's backpack and grouped by gift. */
    private List<Prize> draw(long uid, List<Map<String, Object>> pool, int count, String rate) {
        double[] weights = new double[pool.size()];
        double total = 0;
        for (int i = 0; i < pool.size(); i++) {
            weights[i] = 1.0 / Math.max(1, intOf(pool.get(i).get("goldPrice")));
            total += weights[i];
        }
        Map<Integer, Prize> won = new LinkedHashMap<>();
        long time = server.now();
        for (int n = 0; n < count; n++) {
            double pick = server.store.randomInt(1_000_000) / 1_000_000.0 * total;
            int index = 0;
            while (index < pool.size() - 1 && pick >= weights[index]) {
                pick -= weights[index];
                index++;
            }
            Map<String, Object> gift = pool.get(index);
            int giftId = intOf(gift.get("giftId"));
            Prize prize = won.get(giftId);
            if (prize == null) {
                prize = new Prize();
                prize.giftId = giftId;
                prize.giftName = String.valueOf(gift.get("giftName"));
                prize.picUrl = String.valueOf(gift.get("giftUrl"));
                prize.rate = rate;
                prize.createTime = time;
                won.put(giftId, prize);
            }
            prize.giftNum++;
        }
        for (Prize prize : won.values()) {
            addPackGift(uid, prize.giftId, prize.giftNum);
        }
        return new ArrayList<>(won.values());
    }

    /** The gifts that can be won: the paid ones and the mystery ones (sent from the backpack only). */
    private List<Map<String, Object>> prizeGifts() {
        List<Map<String, Object>> gifts = new ArrayList<>();
        for (Map<String, Object> gift : server.module(GiftApi.class).giftInfos(null)) {
            int type = intOf(gift.get("giftType"));
            if (type == GiftApi.TYPE_NORMAL || type == GiftApi.TYPE_MYSTERY) {
                gifts.add(gift);
            }
        }
        if (gifts.isEmpty()) {
            throw new AppServer.ApiException(500, "奖池暂无礼物");
        }
        return gifts;
    }

    private Energy energy(String roomKey) {
        Energy energy = energies.get(roomKey);
        if (energy == null) {
            energy = new Energy();
            energies.put(roomKey, energy);
        }
        if (energy.roundEnd > 0 && server.now() >= energy.roundEnd) {
            // The round is over: the bar starts again from empty.
            energy.roundEnd = 0;
            energy.energy = 0;
        }
        return energy;
    }

    private static int rate(Energy energy) {
        return energy.energy * 100 / FULL_ENERGY;
    }

    private static String roomKey(String roomId) {
        return roomId == null ? "" : roomId.trim();
    }

    // ------------------------------------------------------------------ PKs

    /** Starts a multi-person PK among the accounts ("uid*micPosition,...") for expireSeconds. */
    private synchronized Object saveMicPk(AppServer.Request request) {
        Store.Account user = request.user();
        long roomId = roomId(request);
        List<Long> uids = new ArrayList<>();
        String accounts = request.required("accounts");
        for (String account : accounts.split(",")) {
            String uid = account.split("\\*")[0].trim();
            if (uid.isEmpty()) {
                continue;
            }
            long contestant;
            try {
                contestant = Long.parseLong(uid);
            } catch (NumberFormatException e) {
                throw new AppServer.ApiException(400, "用户ID格式错误");
            }
            server.store.require(contestant);
            if (!uids.contains(contestant)) {
                uids.add(contestant);
            }
        }
        Pk pk = newPk(roomId, request.intParam("pkType", PK_TYPE_GIFT_PRICE),
                request.intParam("expireSeconds", 0), uids, user.uid, false);
        return pkInfo(pk);
    }

    /** The room's running PK, or no data when none runs. */
    private synchronized Object getMicPk(AppServer.Request request) {
        Pk pk = runningPk(roomId(request));
        return pk == null ? null : pkInfo(pk);
    }

    /** One vote per user and PK, in PKs scored by votes, for a contestant other than oneself. */
    private synchronized Object voteMicPk(AppServer.Request request) {
        Store.Account user = request.user();
        Pk pk = runningPk(roomId(request));
        if (pk == null) {
            throw new AppServer.ApiException(400, "PK已结束");
        }
        long voteUid = request.longParam("voteUid", 0);
        if (!pk.uids.contains(voteUid)) {
            throw new AppServer.ApiException(400, "该用户不在PK中");
        }
        if (voteUid == user.uid) {
            throw new AppServer.ApiException(400, "不能给自己打call哦");
        }
        if (pk.pkType != PK_TYPE_PERSON_NUM) {
            throw new AppServer.ApiException(400, "本轮PK按礼物价值计分，请送礼物支持");
        }
        if (!pk.voters.add(user.uid)) {
            throw new AppServer.ApiException(400, "您已经投过票了");
        }
        Integer votes = pk.votes.get(voteUid);
        pk.votes.put(voteUid, votes == null ? 1 : votes + 1);
        pushPk(pk, PK_CHANGED);
        return pkInfo(pk);
    }

    /** Drops the room's running PK and its scores. */
    private synchronized Object cancelMicPk(AppServer.Request request) {
        request.user();
        Pk pk = runningPk(roomId(request));
        if (pk == null) {
            throw new AppServer.ApiException(400, "当前没有进行中的PK");
        }
        runningPks.remove(pk.roomId);
        pushPk(pk, PK_CANCELLED);
        return null;
    }

    /** The room's finished multi-person PKs, newest first. */
    private synchronized Object micPkHistory(AppServer.Request request) {
        request.user();
        long roomId = roomId(request);
        runningPk(roomId);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Pk pk : finishedPks.values()) {
            if (pk.roomId != roomId || pk.oneToOne) {
                continue;
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", pk.id);
            info.put("pkType", pk.pkType);
            List<String> winnerAvatar = new ArrayList<>();
            for (long uid : winners(pk)) {
                winnerAvatar.add(AppServer.infoText(server.store.byUid(uid), "avatar"));
            }
            info.put("winnerAvatar", winnerAvatar);
            info.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(pk.start)));
            info.put("expireSeconds", pk.expireSeconds);
            list.add(0, info);
        }
        return list;
    }

    private synchronized Object micPkHistoryDetail(AppServer.Request request) {
        request.user();
        Pk pk = finishedPks.get(request.longParam("id", 0));
        if (pk == null) {
            throw new AppServer.ApiException(404, "记录不存在");
        }
        List<Map<String, Object>> detail = contestants(pk, pk.scores);
        Collections.sort(detail, (a, b) -> Integer.compare(intOf(b.get("voteCount")), intOf(a.get("voteCount"))));
        return detail;
    }

    /** Starts a one-to-one PK between the two pkUids ("uid,pkUid"). */
    private synchronized Object savePk(AppServer.Request request) {
        Store.Account user = request.user();
        long roomId = roomId(request);
        String[] pair = request.required("pkUids").split(",");
        if (pair.length != 2) {
            throw new AppServer.ApiException(400, "请选择两人PK");
        }
        List<Long> uids = new ArrayList<>();
        for (String uid : pair) {
            try {
                uids.add(server.store.require(Long.parseLong(uid.trim())).uid);
            } catch (NumberFormatException e) {
                throw new AppServer.ApiException(400, "用户ID格式错误");
            }
        }
        int seconds = request.intParam("expireSeconds", 0);
        Pk pk = newPk(roomId, request.intParam("pkType", PK_TYPE_PERSON_NUM), seconds > 0 ? seconds : 60,
                uids, request.longParam("opUid", user.uid), true);
        return pkVoteInfo(pk, currentScores(pk));
    }

    /** The room's finished one-to-one PKs, newest first, pageNum from 1. */
    private synchronized Object pkHistory(AppServer.Request request) {
        request.user();
        long roomId = roomId(request);
        runningPk(roomId);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Pk pk : finishedPks.values()) {
            if (pk.roomId == roomId && pk.oneToOne) {
                list.add(0, pkVoteInfo(pk, pk.scores));
            }
        }
        return AppServer.page(list, request.intParam("pageNum", 1) - 1, request.intParam("pageSize", 20));
    }

    private Pk newPk(long roomId, int pkType, int seconds, List<Long> uids, long opUid, boolean oneToOne) {
        if (uids.size() < 2 || (oneToOne && uids.get(0).equals(uids.get(1)))) {
            throw new AppServer.ApiException(400, "请至少选择两人PK");
        }
        if (pkType != PK_TYPE_PERSON_NUM && pkType != PK_TYPE_GIFT_PRICE) {
            throw new AppServer.ApiException(400, "请选择PK类型");
        }
        if (seconds <= 0) {
            throw new AppServer.ApiException(400, "请选择PK时长");
        }
        if (runningPk(roomId) != null) {
            throw new AppServer.ApiException(400, "房间已有进行中的PK");
        }
        Pk pk = new Pk();
        pk.id = nextPkId++;
        pk.roomId = roomId;
        pk.pkType = pkType;
        pk.oneToOne = oneToOne;
        pk.opUid = opUid;
        pk.start = server.now();
        pk.expireSeconds = seconds;
        pk.uids.addAll(uids);
        runningPks.put(roomId, pk);
        pushPk(pk, PK_STARTED);
        final long pkRoomId = roomId;
        timer.schedule(() -> {
            synchronized (GameApi.this) {
                runningPk(pkRoomId);
            }
        }, pk.end() - server.now() + 50, TimeUnit.MILLISECONDS);
        return pk;
    }

    /** The room's PK while it runs; one whose time is up is ended and kept in the history. */
    private Pk runningPk(long roomId) {
        Pk pk = runningPks.get(roomId);
        if (pk != null && server.now() >= pk.end()) {
            pk.scores = currentScores(pk);
            runningPks.remove(roomId);
            finishedPks.put(pk.id, pk);
            pushPk(pk, PK_RESULT);
            pk = null;
        }
        return pk;
    }

    /** Tells the room about its PK; the result carries the final scores and the winners. */
    private void pushPk(Pk pk, int second) {
        Map<String, Object> info = pkInfo(pk);
        if (pk.scores != null) {
            info.put("duration", 0);
            info.put("detailList", contestants(pk, pk.scores));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pkVoteInfo", info);
        pushToRoom(pk.roomId, MSG_PK, second, data);
    }

    /** Votes, or the gold value of the gifts each contestant received while the PK ran. */
    private Map<Long, Long> currentScores(Pk pk) {
        Map<Long, Long> scores = new LinkedHashMap<>();
        for (long uid : pk.uids) {
            scores.put(uid, 0L);
        }
        if (pk.pkType == PK_TYPE_PERSON_NUM) {
            for (Map.Entry<Long, Integer> vote : pk.votes.entrySet()) {
                scores.put(vote.getKey(), (long) vote.getValue());
            }
        } else {
            long end = Math.min(server.now(), pk.end());
            for (GiftApi.GiftRecord record : giftRecords()) {
                if (scores.containsKey(record.toUid) && record.time >= pk.start && record.time <= end) {
                    scores.put(record.toUid, scores.get(record.toUid) + record.gold);
                }
            }
        }
        return scores;
    }

    /** The contestants with the highest score, none when nobody scored. */
    private static List<Long> winners(Pk pk) {
        List<Long> winners = new ArrayList<>();
        long best = 0;
        for (Map.Entry<Long, Long> score : pk.scores.entrySet()) {
            if (score.getValue() > best) {
                best = score.getValue();
                winners.clear();
            }
            if (score.getValue() == best && best > 0) {
                winners.add(score.getKey());
            }
        }
        return winners;
    }

    /** MultiplePkVoteInfo of a running PK. */
    private Map<String, Object> pkInfo(Pk pk) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", pk.id);
        info.put("roomId", pk.roomId);
        info.put("pkType", pk.pkType);
        info.put("duration", (int) Math.max(0, (pk.end() - server.now() + 999) / 1000));
        info.put("detailList", contestants(pk, currentScores(pk)));
        return info;
    }

    /** MultiplePkSingleUserInfo of each contestant; winners are marked once the PK has ended. */
    private List<Map<String, Object>> contestants(Pk pk, Map<Long, Long> scores) {
        List<Long> winners = pk.scores == null ? new ArrayList<Long>() : winners(pk);
        List<Map<String, Object>> list = new ArrayList<>();
        for (long uid : pk.uids) {
            Store.Account account = server.store.byUid(uid);
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("uid", uid);
            user.put("nick", AppServer.infoText(account, "nick"));
            user.put("avatar", AppServer.infoText(account, "avatar"));
            user.put("voteCount", scores.get(uid));
            user.put("isWinner", winners.contains(uid) ? 1 : 0);
            list.add(user);
        }
        return list;
    }

    /** PkVoteInfo of a one-to-one PK. */
    private Map<String, Object> pkVoteInfo(Pk pk, Map<Long, Long> scores) {
        long uid = pk.uids.get(0);
        long pkUid = pk.uids.get(1);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", pk.id);
        info.put("roomId", pk.roomId);
        info.put("uid", uid);
        info.put("nick", AppServer.infoText(server.store.byUid(uid), "nick"));
        info.put("avatar", AppServer.infoText(server.store.byUid(uid), "avatar"));
        info.put("voteCount", scores.get(uid));
        info.put("pkUid", pkUid);
        info.put("pkNick", AppServer.infoText(server.store.byUid(pkUid), "nick"));
        info.put("pkAvatar", AppServer.infoText(server.store.byUid(pkUid), "avatar"));
        info.put("pkVoteCount", scores.get(pkUid));
        info.put("pkType", pk.pkType);
        info.put("duration", pk.expireSeconds);
        info.put("opUid", pk.opUid);
        info.put("createTime", pk.start);
        return info;
    }

    private static long roomId(AppServer.Request request) {
        long roomId = request.longParam("roomId", 0);
        if (roomId <= 0) {
            throw new AppServer.ApiException(400, "房间不存在");
        }
        return roomId;
    }

    // ------------------------------------------------------------------ finger-guessing

    /** Starts a game: the starter pays giftNum of the gift in gold and waits for an opponent. */
    private synchronized Object startGame(AppServer.Request request) {
        Store.Account user = request.user();
        long roomId = roomId(request);
        int choice = choice(request);
        int giftNum = request.intParam("giftNum", 0);
        if (giftNum <= 0) {
            throw new AppServer.ApiException(400, "请选择礼物数量");
        }
        Map<String, Object> gift = gift(request.intParam("giftId", 0));
        for (Game game : games.values()) {
            if (game.uid == user.uid && game.state == GAME_WAITING) {
                throw new AppServer.ApiException(400, "您还有一局猜拳未结束");
            }
        }
        Game game = new Game();
        game.roomId = roomId;
        game.uid = user.uid;
        game.choice = choice;
        game.giftId = intOf(gift.get("giftId"));
        game.giftName = String.valueOf(gift.get("giftName"));
        game.giftUrl = String.valueOf(gift.get("giftUrl"));
        game.goldPrice = intOf(gift.get("goldPrice"));
        game.num = giftNum;
        spendGold(user.uid, (long) game.goldPrice * giftNum);
        game.id = nextGameId++;
        game.state = GAME_WAITING;
        game.createTime = server.now();
        games.put(game.id, game);
        return gameInfo(game);
    }

    /** The room's games waiting for an opponent, oldest first. */
    private synchronized Object waitingGames(AppServer.Request request) {
        request.user();
        long roomId = roomId(request);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Game game : games.values()) {
            if (game.roomId == roomId && game.state == GAME_WAITING) {
                list.add(gameInfo(game));
            }
        }
        return list;
    }

    /**
     * Plays a waiting game for the same stake. The winner gets both stakes (twice the gifts) in
     * the backpack; on a draw each gets their own gifts back there.
     */
    private synchronized Object playGame(AppServer.Request request) {
        Store.Account user = request.user();
        Game game = games.get(request.longParam("id", 0));
        if (game == null) {
            throw new AppServer.ApiException(404, "猜拳不存在");
        }
        if (game.state != GAME_WAITING) {
            throw new AppServer.ApiException(400, "这局猜拳已经结束了");
        }
        if (game.uid == user.uid) {
            throw new AppServer.ApiException(400, "不能和自己猜拳哦");
        }
        int choice = choice(request);
        spendGold(user.uid, (long) game.goldPrice * game.num);
        game.targetUid = user.uid;
        game.targetChoice = choice;
        game.state = GAME_PLAYED;
        game.result = beats(game.choice, choice) ? 1 : beats(choice, game.choice) ? -1 : 0;
        if (game.result == 1) {
            addPackGift(game.uid, game.giftId, game.num * 2);
        } else if (game.result == -1) {
            addPackGift(game.targetUid, game.giftId, game.num * 2);
        } else {
            addPackGift(game.uid, game.giftId, game.num);
            addPackGift(game.targetUid, game.giftId, game.num);
        }
        return gameInfo(game);
    }

    /** The user's games (started or played), newest first, pageNum from 0. */
    private synchronized Object gameRecord(AppServer.Request request) {
        Store.Account user = request.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Game game : games.values()) {
            if (game.uid == user.uid || game.targetUid == user.uid) {
                list.add(0, gameInfo(game));
            }
        }
        return AppServer.page(list, request.intParam("pageNum", 0), request.intParam("pageSize", 10));
    }

    private static int choice(AppServer.Request request) {
        int choice = request.intParam("choice", 0);
        if (choice != ROCK && choice != SCISSORS && choice != PAPER) {
            throw new AppServer.ApiException(400, "请选择石头、剪刀或布");
        }
        return choice;
    }

    /** Rock beats scissors, scissors beat paper, paper beats rock. */
    private static boolean beats(int a, int b) {
        return (a == ROCK && b == SCISSORS) || (a == SCISSORS && b == PAPER) || (a == PAPER && b == ROCK);
    }

    private static String choiceName(int choice) {
        return choice == ROCK ? "石头" : choice == SCISSORS ? "剪刀" : "布";
    }

    /** FingerGuessingGameRecordInfo. */
    private Map<String, Object> gameInfo(Game game) {
        Store.Account starter = server.store.byUid(game.uid);
        Store.Account target = game.targetUid == 0 ? null : server.store.byUid(game.targetUid);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", game.id);
        info.put("roomId", game.roomId);
        info.put("uid", game.uid);
        info.put("nick", AppServer.infoText(starter, "nick"));
        info.put("avatar", AppServer.infoText(starter, "avatar"));
        info.put("targetUid", game.targetUid);
        info.put("targetNick", AppServer.infoText(target, "nick"));
        info.put("targetAvatar", AppServer.infoText(target, "avatar"));
        info.put("giftId", game.giftId);
        info.put("giftName", game.giftName);
        info.put("giftUrl", game.giftUrl);
        info.put("num", game.num);
        info.put("state", game.state);
        info.put("result", game.result);
        info.put("createTime", game.createTime);
        String subject;
        if (game.state == GAME_WAITING) {
            subject = "发起猜拳，等待应战";
        } else {
            String versus = AppServer.infoText(starter, "nick") + "出" + choiceName(game.choice) + "，"
                    + AppServer.infoText(target, "nick") + "出" + choiceName(game.targetChoice) + "，";
            subject = versus + (game.result == 0 ? "平局" : (game.result == 1 ? AppServer.infoText(starter, "nick") : AppServer.infoText(target, "nick")) + "获胜");
        }
        info.put("subject", subject);
        return info;
    }

    // ------------------------------------------------------------------ match (dice) and choice-ball

    /** The user's game in the room: status (-1 without a room) and result. */
    private synchronized Object getMatch(AppServer.Request request) {
        Store.Account user = request.user();
        Map<String, Object> data = new LinkedHashMap<>();
        String roomId = request.param("roomId");
        if (roomId == null || roomId.trim().isEmpty()) {
            data.put("status", -1);
            data.put("result", "");
            return data;
        }
        Match match = match(roomId, user.uid);
        data.put("status", match.status);
        data.put("result", match.result);
        return data;
    }

    /**
     * type 1 rolls three numbers 1-9 ("a,b,c"); type 2 takes the ball given as result (1-9), or
     * picks one when result is empty. The data is the result.
     */
    private synchronized Object chooseMatch(AppServer.Request request) {
        Store.Account user = request.user();
        Match match = match(request.required("roomId"), user.uid);
        int type = request.intParam("type", 1);
        String result;
        if (type == 1) {
            result = (1 + server.store.randomInt(9)) + "," + (1 + server.store.randomInt(9)) + "," + (1 + server.store.randomInt(9));
        } else if (type == 2) {
            String ball = request.param("result");
            int number = ball == null || ball.trim().isEmpty() ? 1 + server.store.randomInt(9) : request.intParam("result", 0);
            if (number < 1 || number > 9) {
                throw new AppServer.ApiException(400, "请选择1-9号球");
            }
            result = String.valueOf(number);
        } else {
            throw new AppServer.ApiException(400, "玩法类型错误");
        }
        match.status = type;
        match.result = result;
        return result;
    }

    /** Confirms the result the user was given; the game is then over. */
    private synchronized Object confirmMatch(AppServer.Request request) {
        Store.Account user = request.user();
        Match match = match(request.required("roomId"), user.uid);
        if (match.status == 0 || !match.result.equals(request.param("result"))) {
            throw new AppServer.ApiException(400, "结果已失效，请重新开始");
        }
        match.status = 0;
        match.result = "";
        return null;
    }

    private synchronized Object cancelMatch(AppServer.Request request) {
        Store.Account user = request.user();
        Match match = match(request.required("roomId"), user.uid);
        match.status = 0;
        match.result = "";
        return null;
    }

    private Match match(String roomId, long uid) {
        String key = roomId.trim() + "/" + uid;
        Match match = matches.get(key);
        if (match == null) {
            match = new Match();
            matches.put(key, match);
        }
        return match;
    }

    // ------------------------------------------------------------------ auctions

    /** The room owner (uid = roomUid) auctions auctUid from auctMoney gold. */
    private synchronized Object auctionStart(AppServer.Request request) {
        Store.Account user = request.user();
        long roomUid = request.longParam("roomUid", 0);
        if (user.uid != roomUid) {
            throw new AppServer.ApiException(400, "只有房主可以发起竞拍");
        }
        if (auctions.containsKey(roomUid)) {
            throw new AppServer.ApiException(400, "房间已有进行中的竞拍");
        }
        long auctUid = server.store.require(request.longParam("auctUid", 0)).uid;
        long auctMoney = request.longParam("auctMoney", 0);
        if (auctMoney <= 0) {
            throw new AppServer.ApiException(400, "请设置起拍价");
        }
        Auction auction = new Auction();
        auction.auctId = nextAuctId++;
        auction.roomUid = roomUid;
        auction.auctUid = auctUid;
        auction.auctMoney = auctMoney;
        auctions.put(roomUid, auction);
        return auctionInfo(auction);
    }

    /** A bid: at least the starting price, and more than the highest bid; the bidder must afford it. */
    private synchronized Object auctionUp(AppServer.Request request) {
        Store.Account user = request.user();
        Auction auction = auctions.get(request.longParam("roomUid", 0));
        if (auction == null) {
            throw new AppServer.ApiException(400, "竞拍已结束");
        }
        if (user.uid == auction.auctUid) {
            throw new AppServer.ApiException(400, "不能竞拍自己");
        }
        long money = request.longParam("money", 0);
        if (money < auction.auctMoney || money <= auction.curMaxMoney) {
            throw new AppServer.ApiException(400, "出价需高于当前最高价");
        }
        if (server.module(WalletApi.class).gold(user.uid) < money) {
            throw new AppServer.ApiException(400, "金币不足");
        }
        auction.curMaxUid = user.uid;
        auction.curMaxMoney = money;
        return auctionInfo(auction);
    }

    /** The owner ends the auction; the highest bidder pays the bid. */
    private synchronized Object auctionFinish(AppServer.Request request) {
        Store.Account user = request.user();
        long roomUid = request.longParam("roomUid", 0);
        Auction auction = auctions.get(roomUid);
        if (auction == null) {
            throw new AppServer.ApiException(400, "当前没有进行中的竞拍");
        }
        if (user.uid != roomUid) {
            throw new AppServer.ApiException(400, "只有房主可以结束竞拍");
        }
        auctions.remove(roomUid);
        if (auction.curMaxUid > 0) {
            spendGold(auction.curMaxUid, auction.curMaxMoney);
            Deal deal = new Deal();
            deal.roomUid = roomUid;
            deal.uid = auction.curMaxUid;
            deal.money = auction.curMaxMoney;
            deal.time = server.now();
            deals.add(deal);
        }
        return auctionInfo(auction);
    }

    private synchronized Object auctionGet(AppServer.Request request) {
        request.user();
        Auction auction = auctions.get(request.longParam("roomUid", 0));
        return auction == null ? null : auctionInfo(auction);
    }

    /** The room's buyers by gold paid: this week (type 1) or in total (type 2). */
    private synchronized Object auctionList(AppServer.Request request) {
        request.user();
        long roomUid = request.longParam("roomUid", 0);
        long since = request.intParam("type", 1) == 1 ? weekStart() : 0;
        Map<Long, Long> totals = new HashMap<>();
        for (Deal deal : deals) {
            if (deal.roomUid == roomUid && deal.time >= since) {
                add(totals, deal.uid, deal.money);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Long, Long> entry : sorted(totals)) {
            Store.Account account = server.store.byUid(entry.getKey());
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("uid", entry.getKey());
            info.put("nick", AppServer.infoText(account, "nick"));
            info.put("avatar", AppServer.infoText(account, "avatar"));
            info.put("gender", AppServer.infoNumber(account, "gender"));
            info.put("price", entry.getValue());
            list.add(info);
        }
        return list;
    }

    private static Map<String, Object> auctionInfo(Auction auction) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("auctId", auction.auctId);
        info.put("roomUid", auction.roomUid);
        info.put("auctUid", auction.auctUid);
        info.put("auctMoney", auction.auctMoney);
        info.put("curMaxUid", auction.curMaxUid);
        info.put("curMaxMoney", auction.curMaxMoney);
        return info;
    }

    // ------------------------------------------------------------------ room rankings

    /**
     * The room's ranking from the gifts sent in it: type 1 by gold the senders spent, type 2 by
     * gold value the receivers got (charm); dataType 1 today, 4 yesterday, 2 this week, else all
     * time. uid is the room owner's. Rows are RoomConsumeInfo.
     */
    private synchronized Object roomContribution(AppServer.Request request) {
        return ranking(request);
    }

    /** The first three of the same ranking: their avatars under "first", "second", "third". */
    private synchronized Object roomTopThree(AppServer.Request request) {
        List<Map<String, Object>> ranking = ranking(request);
        String[] keys = {"first", "second", "third"};
        Map<String, String> top = new LinkedHashMap<>();
        for (int i = 0; i < keys.length && i < ranking.size(); i++) {
            top.put(keys[i], String.valueOf(ranking.get(i).get("avatar")));
        }
        return top;
    }

    private List<Map<String, Object>> ranking(AppServer.Request request) {
        long roomUid = request.longParam("uid", 0);
        boolean charm = request.intParam("type", 1) == 2;
        long from;
        long to = Long.MAX_VALUE;
        switch (request.intParam("dataType", 1)) {
            case 1:
                from = AppServer.dayStart(server.now(), 0);
                break;
            case 4:
                from = AppServer.dayStart(server.now(), -1);
                to = AppServer.dayStart(server.now(), 0);
                break;
            case 2:
                from = weekStart();
                break;
            default:
                from = 0;
        }
        Map<Long, Long> totals = new HashMap<>();
        for (GiftApi.GiftRecord record : giftRecords()) {
            if (record.roomUid == roomUid && record.time >= from && record.time < to) {
                add(totals, charm ? record.toUid : record.fromUid, record.gold);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Long, Long> entry : sorted(totals)) {
            Map<String, Object> info = userInfo(entry.getKey());
            info.put("ctrbUid", entry.getKey());
            info.put("sumGold", entry.getValue());
            list.add(info);
        }
        return list;
    }

    // ------------------------------------------------------------------ file upload

    /** A signed-in user's file: kept, answered with its URL. */
    private Object upload(AppServer.Request request) throws IOException {
        request.user();
        return keep(request);
    }

    /** Keeps the request body as a file and answers with the URL it is served at. */
    private synchronized String keep(AppServer.Request request) throws IOException {
        if (request.body == null || request.body.length == 0) {
            throw new AppServer.ApiException(400, "文件为空");
        }
        String name = request.param("fileName");
        if (name == null || name.trim().isEmpty()) {
            name = "file";
        }
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = (nextFileId++) + "/" + name;
        files.put(path, new StoredFile(name, request.body.clone()));
        return "http://127.0.0.1:" + fileServer().getAddress().getPort() + "/file/" + path;
    }

    /**
     * Qiniu's storage (the app's UploadManager stand-in sends here): keeps the file as /file/upload
     * does, whoever sends it, and answers the key it is saved under, which is the URL it is served
     * at, and its SHA-1.
     */
    private Object qiniuUpload(AppServer.Request request) throws Exception {
        Map<String, Object> saved = new LinkedHashMap<>();
        saved.put("key", keep(request));
        StringBuilder hash = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("SHA-1").digest(request.body)) {
            hash.append(String.format("%02x", b));
        }
        saved.put("hash", hash.toString());
        return saved;
    }

    /** The server the uploaded files are read back from, started with the first upload. */
    private HttpServer fileServer() throws IOException {
        if (fileServer == null) {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/file/", this::serveFile);
            http.start();
            fileServer = http;
        }
        return fileServer;
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring("/file/".length()), "UTF-8");
        StoredFile file;
        synchronized (this) {
            file = files.get(path);
        }
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.name);
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, file.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(file.bytes);
        }
    }

    private synchronized void stopFileServer() {
        if (fileServer != null) {
            fileServer.stop(0);
            fileServer = null;
        }
    }

    // ------------------------------------------------------------------ room messages (RoomApi)

    /** Sends the room a message from the server: an attachment {first, second, data}. */
    private void pushToRoom(long roomId, int first, int second, Map<String, Object> data) {
        Map<String, Object> custom = new LinkedHashMap<>();
        custom.put("first", first);
        custom.put("second", second);
        custom.put("data", data);
        server.module(RoomApi.class).sendRoomMessage(roomId, custom);
    }

    // ------------------------------------------------------------------ gold and gifts (WalletApi, GiftApi)

    /** Takes gold from uid, or refuses when uid has too little. */
    private void spendGold(long uid, long gold) {
        server.module(WalletApi.class).spend(uid, WalletApi.Balance.GOLD, gold);
    }

    /** A gift bought with gold (GiftInfo of a normal gift), for a stake. */
    private Map<String, Object> gift(int giftId) {
        Map<String, Object> gift = server.module(GiftApi.class).giftInfo(giftId);
        if (gift == null || intOf(gift.get("giftType")) != GiftApi.TYPE_NORMAL) {
            throw new AppServer.ApiException(404, "礼物不存在");
        }
        return gift;
    }

    private void addPackGift(long uid, int giftId, int num) {
        server.module(GiftApi.class).addToBackpack(uid, giftId, num);
    }

    /** Every gift given so far (GiftApi's records). */
    private List<GiftApi.GiftRecord> giftRecords() {
        return server.module(GiftApi.class).records();
    }

    // ------------------------------------------------------------------ helpers

    /** Start of this week (Monday) in local time. */
    private long weekStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(AppServer.dayStart(server.now(), 0));
        int daysSinceMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -daysSinceMonday);
        return calendar.getTimeInMillis();
    }

    private static void add(Map<Long, Long> totals, long uid, long amount) {
        Long total = totals.get(uid);
        totals.put(uid, total == null ? amount : total + amount);
    }

    /** Entries by value, highest first. */
    private static List<Map.Entry<Long, Long>> sorted(Map<Long, Long> totals) {
        List<Map.Entry<Long, Long>> entries = new ArrayList<>(totals.entrySet());
        Collections.sort(entries, (a, b) -> Long.compare(b.getValue(), a.getValue()));
        return entries;
    }

    /** A user as UserInfo has it, for rank rows. */
    private Map<String, Object> userInfo(long uid) {
        Store.Account account = server.store.byUid(uid);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", uid);
        user.put("erbanNo", account == null ? 0 : account.erbanNo);
        user.put("nick", AppServer.infoText(account, "nick"));
        user.put("avatar", AppServer.infoText(account, "avatar"));
        user.put("gender", AppServer.infoNumber(account, "gender"));
        user.put("experLevel", AppServer.infoNumber(account, "experLevel"));
        user.put("charmLevel", AppServer.infoNumber(account, "charmLevel"));
        return user;
    }

    private static int intOf(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : (int) Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
