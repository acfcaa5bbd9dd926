// Part of the server stand-in (see AppServer): rooms and the app's socket. Each user has at most one
// room (its owner's uid names it; roomId is its own number): opening and closing it, its info and
// settings (title, topic, tag, password, tips, switches), admins and blacklist, who is in it (the
// sockets that entered it), its mic seats (position -1 is the owner's, 0-7 the others: taking,
// leaving, moving, locking, closing the mic, putting someone on or off a mic) and its mic-in list
// (排麦, and whether ordinary users must queue), the charm its gifts bring, who may not chat in it
// (禁言), and the reports of rooms and users. Every change is pushed to the sockets in the room; a
// member's arrival comes with their levels and car, and big gifts and red envelopes go out as
// full-server notices to the rooms that take them. The socket (plain TCP on localhost, one
// JSON object a line, opened here and closed when the server stops) also carries the public chat
// hall and the rooms' messages: each message is relayed to the sockets in that hall or room.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RoomApi {

    static final int PARTY_ROOM = 3;
    static final int CP_ROOM = 4;
    /** Kick-off reasons the socket sends: the room was closed, the user was put out of it. */
    static final int REASON_CLOSED = 1;
    static final int REASON_KICKED = 3;
    static final int FORBIDDEN = 403;
    static final int NOT_FOUND = 404;
    static final int REFUSED = 409;

    private static final long PUBLIC_HALL_ROOM_ID = 10001;
    private static final int HALL_HISTORY = 50;
    private static final int OWNER_POSITION = -1;
    private static final int SEATS = 8;

    private static class Seat {
        int posState;
        int micState;
        Long uid;
    }

    private static class Room {
        final long roomId;
        final long uid;
        int type;
        boolean valid = true;
        String title;
        String roomPwd = "";
        String roomTag;
        int tagId;
        String roomDesc;
        String roomNotice;
        String playInfo;
        String roomTips;
        String backPic;
        int publicChatSwitch;
        int giftCardSwitch;
        int giftEffectSwitch;
        int giftDrawEnable;
        int isPermitRoom;
        int fullNoticeSwitch;
        int charmSwitch;
        int queueUpSwitch;
        int countDown;
        final Set<Long> admins = new LinkedHashSet<>();
        final Set<Long> blacklist = new LinkedHashSet<>();
        /** Users who may not write on the room's public screen. */
        final Set<Long> forbidden = new LinkedHashSet<>();
        final TreeMap<Integer, Seat> seats = new TreeMap<>();
        /** The mic-in list: uid → its time. */
        final Map<Long, Long> micInList = new LinkedHashMap<>();
        /** Charm each user got on the mics while charm is counted. */
        final Map<Long, Long> charm = new HashMap<>();
        /** Headwear (ornUrl) and mic effects (picUrl, vggUrl) of users, set by the gift module. */
        final Map<Long, String> ornaments = new LinkedHashMap<>();
        final Map<Long, Map<String, Object>> micFloats = new LinkedHashMap<>();

        Room(long roomId, long uid, int type) {
            this.roomId = roomId;
            this.uid = uid;
            this.type = type;
            for (int position = OWNER_POSITION; position < SEATS; position++) {
                seats.put(position, new Seat());
            }
        }
    }

    private static class FriendApply {
        final long sendUid;
        final long targetUid;
        final long roomId;
        final int giftId;
        final String giftName;

        FriendApply(long sendUid, long targetUid, long roomId, int giftId, String giftName) {
            this.sendUid = sendUid;
            this.targetUid = targetUid;
            this.roomId = roomId;
            this.giftId = giftId;
            this.giftName = giftName;
        }
    }

    /** One socket of the app, signed in as user. */
    private class Connection {
        final Socket socket;
        final BufferedWriter out;
        Store.Account user;
        Long roomId;
        final Set<Long> halls = new LinkedHashSet<>();

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
        }

        void send(JsonObject line) {
            synchronized (out) {
                try {
                    out.write(line.toString());
                    out.write('\n');
                    out.flush();
                } catch (IOException e) {
                    close();
                }
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private final AppServer server;
    private final Map<Long, Room> rooms = new LinkedHashMap<>();
    private final Map<Long, Room> roomsByOwner = new HashMap<>();
    private final List<FriendApply> friendApplies = new ArrayList<>();
    /** Reports: {reporter, type (1 a user, 2 a room), targetUid, reportType}. */
    private final List<long[]> reports = new ArrayList<>();
    private final Map<Long, List<JsonElement>> hallHistory = new HashMap<>();
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> faces = new ArrayList<>();
    private final List<Map<String, Object>> smallGames = new ArrayList<>();
    private long nextRoomId = 100001;
    private final ServerSocket socketServer;

    RoomApi(AppServer server) throws IOException {
        this.server = server;
        addFace(1, "色", 0, 2000, false);
        addFace(2, "哭", 0, 2000, false);
        addFace(17, "一起玩", 6, 3000, true);
        addFace(23, "骰子", 6, 3000, false);
        addFace(25, "放弃", 0, 2000, false);
        addSmallGame("涂鸦猜猜", "/front/game/draw/index.html");
        addSmallGame("谁是卧底", "/front/game/spy/index.html");

        server.route("/im/socket/address", request -> socketAddress());
        server.route("/room/open", this::open);
        server.route("/room/get", this::get);
        server.route("/room/update", this::update);
        server.route("/room/updateByAdmin", this::updateByAdmin);
        server.route("/room/mic/up", this::micUp);
        server.route("/room/mic/down", this::micDown);
        server.route("/room/mic/invite", this::micInvite);
        server.route("/room/mic/lockpos", this::lockPosition);
        server.route("/room/mic/lockmic", this::lockMic);
        server.route("/room/micList/update", this::updateMicList);
        server.route("/room/micList/top", this::micListTime);
        server.route("/room/members/get", this::membersByIds);
        server.route("/room/publicInfo", this::publicInfo);
        server.route("/room/friendApply/list", this::friendApplyList);
        server.route("/room/friendApply/respond", this::respondFriendApply);
        server.route("/room/charm/reset", this::resetCharm);
        server.route("/room/charm/switch", this::charmSwitch);
        server.route("/room/publicChat/switch", this::publicChatSwitch);
        server.route("/room/countDown/switch", this::countDownSwitch);
        server.route("/room/fullNotice/switch", this::fullNoticeSwitch);
        server.route("/room/queueUp/switch", this::queueUpSwitch);
        server.route("/room/smallGame/list", request -> withServerUrl(smallGames, "url"));
        server.route("/room/face/list", request -> withServerUrl(faces, "image"));
        server.route("/room/admin/list", this::adminList);
        server.route("/room/admin/set", this::setAdmin);
        server.route("/room/black/list", this::blackList);
        server.route("/room/black/set", this::setBlack);
        server.route("/room/kick", this::kick);
        server.route("/room/forbidChat", this::forbidChat);
        server.route("/report", this::report);
        server.route("/room/online/list", this::onlineList);

        socketServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "room-socket");
        acceptor.setDaemon(true);
        acceptor.start();
        server.onStop(this::stopSocket);
    }

    private void addFace(int id, String name, int resultCount, long displayTime, boolean playTogether) {
        Map<String, Object> face = new LinkedHashMap<>();
        face.put("id", id);
        face.put("name", name);
        face.put("image", "/face/" + id + ".png");
        face.put("resultCount", resultCount);
        face.put("displayTime", displayTime);
        face.put("playTogether", playTogether);
        faces.add(face);
    }

    private void addSmallGame(String name, String path) {
        Map<String, Object> game = new LinkedHashMap<>();
        game.put("name", name);
        game.put("url", path);
        smallGames.add(game);
    }

    /** items with the path under key made a URL of this server. */
    private List<Map<String, Object>> withServerUrl(List<Map<String, Object>> items, String key) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> item : items) {
            Map<String, Object> copy = new LinkedHashMap<>(item);
            copy.put(key, server.url() + item.get(key));
            list.add(copy);
        }
        return list;
    }

    // ---- for other modules -------------------------------------------------------------------

    /** Every room (open or closed), each in RoomInfo's field names with its owner's nick, avatar, gender. */
    synchronized List<Map<String, Object>> rooms() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Room room : rooms.values()) {
            list.add(roomInfo(room));
        }
        return list;
    }

    /** The open room uid is in (RoomInfo's fields), or null. */
    synchronized Map<String, Object> roomOfUser(long uid) {
        Room room = roomWith(uid);
        return room == null ? null : roomInfo(room);
    }

    /** Pushes a message from the server itself (no sender) to the sockets in a room. */
    synchronized void sendRoomMessage(long roomId, Map<String, Object> custom) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("room_id", roomId);
        data.add("custom", server.gson.toJsonTree(custom));
        pushToRoom(room, push("sendMessageReport", data));
    }

    /** The id of the open room that roomUid owns, or 0. */
    synchronized long roomIdOf(long roomUid) {
        Room room = roomsByOwner.get(roomUid);
        return room == null || !room.valid ? 0 : room.roomId;
    }

    /** The room id of the public chat hall. */
    long publicHallRoomId() {
        return PUBLIC_HALL_ROOM_ID;
    }

    /**
     * Adds gold worth of charm to uid in roomUid's room while the room counts charm, and tells the
     * room everyone's charm (the app's RoomCharmAttachment, first 41): the highest wears the hat.
     */
    synchronized void addCharm(long roomUid, long uid, long gold) {
        Room room = roomsByOwner.get(roomUid);
        if (room == null || room.charmSwitch != 0) {
            return;
        }
        room.charm.merge(uid, gold, Long::sum);
        long top = room.charm.values().stream().max(Long::compare).orElse(0L);
        Map<String, Object> latest = new LinkedHashMap<>();
        for (Map.Entry<Long, Long> entry : room.charm.entrySet()) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("value", entry.getValue());
            info.put("withHat", entry.getValue() == top && top > 0);
            latest.put(String.valueOf(entry.getKey()), info);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("latestCharm", latest);
        data.put("timestamps", server.now());
        sendRoomMessage(room.roomId, attachment(41, 411, data));
    }

    /** A message the app reads as an attachment: {first, second, data}. */
    private static Map<String, Object> attachment(int first, int second, Map<String, Object> data) {
        Map<String, Object> custom = new LinkedHashMap<>();
        custom.put("first", first);
        custom.put("second", second);
        custom.put("data", data);
        return custom;
    }

    /**
     * A gift worth gold in all, sent in roomUid's room, that is worth a full-server notice (the
     * app's RoomNoticeSendGiftAttachment, 63/1: from 520 gold, its background by worth).
     */
    void giftNotice(long roomUid, Store.Account sender, List<Store.Account> receivers, String giftName, int count,
                    long gold) {
        if (gold < 520) {
            return;
        }
        List<Long> receiveUids = new ArrayList<>();
        for (Store.Account receiver : receivers) {
            receiveUids.add(receiver.uid);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("roomUid", roomUid);
        info.put("bgStyleId", gold >= 5200 ? 3 : gold >= 1314 ? 2 : 1);
        info.put("sendNick", AppServer.infoText(sender, "nick"));
        info.put("receiveNick", AppServer.infoText(receivers.get(0), "nick"));
        info.put("receiveUid", receiveUids);
        info.put("giftName", giftName);
        info.put("count", count);
        sendFullNotice(63, 1, "roomNoticeInfo", info);
    }

    /** A red envelope sent in roomUid's room, told to every room (the app's RedPacketAttachment, 65/2). */
    void redPacketNotice(long senderUid, long roomUid) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("roomUid", roomUid);
        info.put("roomId", server.store.require(roomUid).erbanNo);
        info.put("sendNickName", AppServer.infoText(server.store.byUid(senderUid), "nick"));
        sendFullNotice(65, 2, "redPacketSendBean", info);
    }

    /** A full-server notice {first, second, data: {key: info}} to every open room with 全服通知 on. */
    private synchronized void sendFullNotice(int first, int second, String key, Map<String, Object> info) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(key, info);
        for (Room room : rooms.values()) {
            if (room.valid && room.fullNoticeSwitch == 1) {
                sendRoomMessage(room.roomId, attachment(first, second, data));
            }
        }
    }

    /** Records a best-friend application sent with a gift, for targetUid to answer. */
    synchronized void addFriendApply(long sendUid, long targetUid, long roomId, int giftId, String giftName) {
        friendApplies.add(new FriendApply(sendUid, targetUid, roomId, giftId, giftName));
    }

    /** Gives uid in roomUid's room the headwear ornUrl (a magic gift's). */
    synchronized void setOrnament(long roomUid, long uid, String ornUrl) {
        Room room = roomsByOwner.get(roomUid);
        if (room != null) {
            room.ornaments.put(uid, ornUrl);
        }
    }

    /** Gives uid in roomUid's room a mic effect. */
    synchronized void setMicFloat(long roomUid, long uid, String picUrl, String vggUrl) {
        Room room = roomsByOwner.get(roomUid);
        if (room != null) {
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("picUrl", picUrl);
            detail.put("vggUrl", vggUrl);
            detail.put("hasVgg", vggUrl == null || vggUrl.isEmpty() ? 0 : 1);
            room.micFloats.put(uid, detail);
        }
    }

    // ---- replies' shapes -----------------------------------------------------------------------

    private Map<String, Object> roomInfo(Room room) {
        Map<String, Object> info = new LinkedHashMap<>();
        Store.Account owner = server.store.byUid(room.uid);
        info.put("uid", room.uid);
        info.put("roomId", room.roomId);
        info.put("type", room.type);
        info.put("valid", room.valid);
        info.put("erbanNo", owner == null ? 0 : owner.erbanNo);
        info.put("title", room.title);
        info.put("roomPwd", room.roomPwd);
        info.put("roomTag", room.roomTag);
        info.put("tagId", room.tagId);
        info.put("roomDesc", room.roomDesc);
        info.put("roomNotice", room.roomNotice);
        info.put("playInfo", room.playInfo);
        info.put("roomTips", room.roomTips);
        info.put("backPic", room.backPic);
        info.put("onlineNum", online(room).size());
        info.put("publicChatSwitch", room.publicChatSwitch);
        info.put("giftCardSwitch", room.giftCardSwitch);
        info.put("giftEffectSwitch", room.giftEffectSwitch);
        info.put("giftDrawEnable", room.giftDrawEnable);
        info.put("isPermitRoom", room.isPermitRoom);
        info.put("fullNoticeSwitch", room.fullNoticeSwitch);
        info.put("charmSwitch", room.charmSwitch);
        info.put("queueUpSwitch", room.queueUpSwitch);
        if (owner != null) {
            info.put("nick", owner.info.get("nick"));
            info.put("avatar", owner.info.get("avatar"));
            info.put("gender", owner.info.get("gender"));
        }
        return info;
    }

    /** IMChatRoomMember's fields. */
    private Map<String, Object> member(long uid) {
        Store.Account account = server.store.byUid(uid);
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("account", String.valueOf(uid));
        member.put("nick", account == null ? null : account.info.get("nick"));
        member.put("avatar", account == null ? null : account.info.get("avatar"));
        member.put("gender", account == null ? 0 : account.info.getOrDefault("gender", 0));
        return member;
    }

    /** A member who came into a room, for its arrival banner (RoomMemberComeInfo): levels, car in use. */
    private Map<String, Object> comeInfo(long uid) {
        Store.Account account = server.store.byUid(uid);
        MallApi mall = server.module(MallApi.class);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("nickName", account == null ? null : account.info.get("nick"));
        info.put("avatar", account == null ? null : account.info.get("avatar"));
        info.put("experLevel", account == null ? 0 : account.info.getOrDefault("experLevel", 0));
        info.put("charmLevel", account == null ? 0 : account.info.getOrDefault("charmLevel", 0));
        info.put("carName", mall.dressUpName(mall.inUse(uid, MallApi.TYPE_CAR)));
        info.put("carImgUrl", "");
        return info;
    }

    private List<Map<String, Object>> queue(Room room) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Integer, Seat> entry : room.seats.entrySet()) {
            Seat seat = entry.getValue();
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("position", entry.getKey());
            info.put("posState", seat.posState);
            info.put("micState", seat.micState);
            info.put("member", seat.uid == null ? null : member(seat.uid));
            list.add(info);
        }
        return list;
    }

    private List<Map<String, Object>> micList(Room room) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Long, Long> entry : room.micInList.entrySet()) {
            Store.Account account = server.store.byUid(entry.getKey());
            Map<String, Object> info = member(entry.getKey());
            info.put("exper_level", account == null ? 0 : account.info.getOrDefault("experLevel", 0));
            info.put("charm_level", account == null ? 0 : account.info.getOrDefault("charmLevel", 0));
            info.put("time", entry.getValue());
            list.add(info);
        }
        return list;
    }

    // ---- rooms, their info and settings ---------------------------------------------------------

    private Room requireRoom(AppServer.Request request) {
        long roomId = request.longParam("roomId", 0);
        Room room = roomId > 0 ? rooms.get(roomId) : roomsByOwner.get(request.longParam("roomUid", 0));
        if (room == null) {
            throw new AppServer.ApiException(NOT_FOUND, "房间不存在");
        }
        return room;
    }

    private static boolean canManage(Room room, long uid) {
        return room.uid == uid || room.admins.contains(uid);
    }

    private static void requireManager(Room room, Store.Account user) {
        if (!canManage(room, user.uid)) {
            throw new AppServer.ApiException(FORBIDDEN, "只有房主或管理员可以操作");
        }
    }

    private synchronized Object open(AppServer.Request request) {
        Store.Account user = request.user();
        int type = request.intParam("type", PARTY_ROOM);
        if (type != PARTY_ROOM && type != CP_ROOM) {
            throw new AppServer.ApiException(400, "房间类型错误");
        }
        Room room = roomsByOwner.get(user.uid);
        if (room == null) {
            room = new Room(nextRoomId++, user.uid, type);
            Object nick = user.info.get("nick");
            room.title = (nick == null ? String.valueOf(user.erbanNo) : nick) + "的房间";
            // A new room is tagged 新秀 (one of the tags the room cards know) until its settings give another.
            room.roomTag = "新秀";
            rooms.put(room.roomId, room);
            roomsByOwner.put(user.uid, room);
        } else if (room.type != type) {
            // A room of another type is closed (everyone put out) before it opens again.
            putOut(room, REASON_CLOSED);
            room.type = type;
        }
        room.valid = true;
        return roomInfo(room);
    }

    /** The room of the owner uid as visitorUid sees it; null when uid never opened one. */
    private synchronized Object get(AppServer.Request request) {
        Room room = roomsByOwner.get(request.longParam("uid", 0));
        return room == null ? null : roomInfo(room);
    }

    private Object update(AppServer.Request request) {
        Store.Account user = request.user();
        synchronized (this) {
            Room room = roomsByOwner.get(user.uid);
            if (room == null) {
                throw new AppServer.ApiException(NOT_FOUND, "房间不存在");
            }
            return applySettings(room, request);
        }
    }

    private Object updateByAdmin(AppServer.Request request) {
        Store.Account user = request.user();
        synchronized (this) {
            Room room = requireRoom(request);
            requireManager(room, user);
            return applySettings(room, request);
        }
    }

    private Object applySettings(Room room, AppServer.Request request) {
        String title = request.param("title");
        if (title != null) {
            if (title.trim().isEmpty()) {
                throw new AppServer.ApiException(400, "房间名不能为空");
            }
            room.title = title;
        }
        if (request.param("roomDesc") != null) {
            room.roomDesc = request.param("roomDesc");
        }
        if (request.param("roomNotice") != null) {
            room.roomNotice = request.param("roomNotice");
        }
        if (request.param("roomPwd") != null) {
            room.roomPwd = request.param("roomPwd");
        }
        if (request.param("roomTag") != null) {
            room.roomTag = request.param("roomTag");
        }
        if (request.param("playInfo") != null) {
            room.playInfo = request.param("playInfo");
        }
        if (request.param("roomTips") != null) {
            room.roomTips = request.param("roomTips");
        }
        if (request.param("backPic") != null) {
            room.backPic = request.param("backPic");
        }
        room.tagId = request.intParam("tagId", room.tagId);
        room.giftEffectSwitch = request.intParam("giftEffectSwitch", room.giftEffectSwitch);
        room.giftCardSwitch = request.intParam("giftCardSwitch", room.giftCardSwitch);
        room.publicChatSwitch = request.intParam("publicChatSwitch", room.publicChatSwitch);
        pushRoomInfo(room);
        return roomInfo(room);
    }

    private Object charmSwitch(AppServer.Request request) {
        return setSwitch(request, (room, status) -> room.charmSwitch = status);
    }

    /** 公屏: status 1 closes the room's public screen, 0 opens it. */
    private Object publicChatSwitch(AppServer.Request request) {
        return setSwitch(request, (room, status) -> room.publicChatSwitch = status);
    }

    private Object fullNoticeSwitch(AppServer.Request request) {
        return setSwitch(request, (room, status) -> room.fullNoticeSwitch = status);
    }

    /** 排麦: status 1 ordinary users join the mic-in list to go up, 0 they go up directly. */
    private Object queueUpSwitch(AppServer.Request request) {
        return setSwitch(request, (room, status) -> room.queueUpSwitch = status);
    }

    private Object countDownSwitch(AppServer.Request request) {
        return setSwitch(request, (room, status) -> room.countDown = status);
    }

    private interface Setter {
        void set(Room room, int status);
    }

    private Object setSwitch(AppServer.Request request, Setter setter) {
        Store.Account user = request.user();
        int status = Integer.parseInt(request.required("status"));
        synchronized (this) {
            Room room = requireRoom(request);
            requireManager(room, user);
            if (status < 0) {
                throw new AppServer.ApiException(400, "开关状态错误");
            }
            setter.set(room, status);
            pushRoomInfo(room);
            return null;
        }
    }

    private Object resetCharm(AppServer.Request request) {
        Store.Account user = request.user();
        synchronized (this) {
            Room room = requireRoom(request);
            requireManager(room, user);
            if (room.charmSwitch != 0) {
                throw new AppServer.ApiException(REFUSED, "未开启魅力值，无法清空");
            }
            room.charm.clear();
            return null;
        }
    }

    // ---- admins, blacklist, online members ----------------------------------------------------

    private Object adminList(AppServer.Request request) {
        request.user();
        synchronized (this) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (long uid : requireRoom(request).admins) {
                list.add(member(uid));
            }
            return list;
        }
    }

    /** The owner makes targetUid an admin (opt 1) or not (opt 0). */
    private Object setAdmin(AppServer.Request request) {
        Store.Account user = request.user();
        long target = Long.parseLong(request.required("targetUid"));
        boolean add = request.intParam("opt", 1) == 1;
        synchronized (this) {
            Room room = requireRoom(request);
            if (room.uid != user.uid) {
                throw new AppServer.ApiException(FORBIDDEN, "只有房主可以设置管理员");
            }
            server.store.require(target);
            if (target == room.uid) {
                throw new AppServer.ApiException(400, "房主不能设为管理员");
            }
            if (add) {
                room.admins.add(target);
            } else {
                room.admins.remove(target);
            }
            pushRoomInfo(room);
            return member(target);
        }
    }

    private Object blackList(AppServer.Request request) {
        Store.Account user = request.user();
        synchronized (this) {
            Room room = requireRoom(request);
            requireManager(room, user);
            List<Map<String, Object>> list = new ArrayList<>();
            for (long uid : room.blacklist) {
                list.add(member(uid));
            }
            return list;
        }
    }

    /** The owner or an admin blacklists targetUid (opt 1: put out and kept out) or lets them back (opt 0). */
    private Object setBlack(AppServer.Request request) {
        Store.Account user = request.user();
        long target = Long.parseLong(request.required("targetUid"));
        boolean add = request.intParam("opt", 1) == 1;
        synchronized (this) {
            Room room = requireRoom(request);
            requireManager(room, user);
            server.store.require(target);
            if (add) {
                if (canManage(room, target)) {
                    throw new AppServer.ApiException(FORBIDDEN, "不能拉黑房主或管理员");
                }
                room.blacklist.add(target);
                putOut(room, target, REASON_KICKED);
            } else {
                room.blacklist.remove(target);
            }
            return member(target);
        }
    }

    /** The owner or an admin puts targetUid out of the room. */
    private Object kick(AppServer.Request request) {
        Store.Account user = request.user();
        long target = Long.parseLong(request.required("targetUid"));
        synchronized (this) {
            Room room = requireRoom(request);
            requireManager(room, user);
            if (canManage(room, target) && room.uid != user.uid) {
                throw new AppServer.ApiException(FORBIDDEN, "不能踢出房主或管理员");
            }
            if (target == room.uid) {
                throw new AppServer.ApiException(FORBIDDEN, "不能踢出房主");
            }
            if (!online(room).contains(target)) {
                throw new AppServer.ApiException(NOT_FOUND, "对方不在房间内");
            }
            putOut(room, target, REASON_KICKED);
            return null;
        }
    }

    /** The owner or an admin stops targetUid writing on the room's public screen (opt 1) or lets them again (opt 0). */
    private Object forbidChat(AppServer.Request request) {
        Store.Account user = request.user();
        long target = Long.parseLong(request.required("targetUid"));
        boolean add = request.intParam("opt", 1) == 1;
        synchronized (this) {
            Room room = requireRoom(request);
            requireManager(room, user);
            server.store.require(target);
            if (!add) {
                room.forbidden.remove(target);
            } else if (canManage(room, target)) {
                throw new AppServer.ApiException(FORBIDDEN, "不能禁言房主或管理员");
            } else {
                room.forbidden.add(target);
            }
            return member(target);
        }
    }

    /** A report of the user targetUid (type 1) or of the room they own (type 2) for reportType. */
    private synchronized Object report(AppServer.Request request) {
        Store.Account user = request.user();
        int type = request.intParam("type", 0);
        long target = Long.parseLong(request.required("targetUid"));
        server.store.require(target);
        if (type == 2 ? !roomsByOwner.containsKey(target) : type != 1) {
            throw new AppServer.ApiException(type == 2 ? NOT_FOUND : 400, type == 2 ? "房间不存在" : "举报类型错误");
        }
        if (target == user.uid) {
            throw new AppServer.ApiException(400, "不能举报自己");
        }
        reports.add(new long[]{user.uid, type, target, request.intParam("reportType", 0)});
        return String.valueOf(reports.size());
    }

    /** A page of the room's online members, in the order they came in (IMChatRoomMember). */
    private Object onlineList(AppServer.Request request) {
        request.user();
        int pageNum = Math.max(1, request.intParam("pageNum", 1));
        int pageSize = request.intParam("pageSize", 20);
        synchronized (this) {
            List<Long> online = new ArrayList<>(online(requireRoom(request)));
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = (pageNum - 1) * pageSize; i < online.size() && i < pageNum * pageSize; i++) {
                list.add(member(online.get(i)));
            }
            return list;
        }
    }

    /** Those of accounts (comma separated uids) who are in the room. */
    private Object membersByIds(AppServer.Request request) {
        String accounts = request.required("accounts");
        synchronized (this) {
            Set<Long> online = online(requireRoom(request));
            List<Map<String, Object>> list = new ArrayList<>();
            for (String account : accounts.split(",")) {
                try {
                    long uid = Long.parseLong(account.trim());
                    if (online.contains(uid)) {
                        list.add(member(uid));
                    }
                } catch (NumberFormatException e) {
                    throw new AppServer.ApiException(400, "用户ID格式错误");
                }
            }
            return list;
        }
    }

    /** Headwear (ornList) and mic effects (floatList) of the users on the room's mics (PublicMicroInfo). */
    private synchronized Object publicInfo(AppServer.Request request) {
        Room room = requireRoom(request);
        List<Map<String, Object>> ornList = new ArrayList<>();
        List<Map<String, Object>> floatList = new ArrayList<>();
        for (Seat seat : room.seats.values()) {
            if (seat.uid == null) {
                continue;
            }
            if (room.ornaments.containsKey(seat.uid)) {
                Map<String, Object> orn = new LinkedHashMap<>();
                orn.put("uid", seat.uid);
                orn.put("ornUrl", room.ornaments.get(seat.uid));
                ornList.add(orn);
            }
            if (room.micFloats.containsKey(seat.uid)) {
                Map<String, Object> micFloat = new LinkedHashMap<>();
                micFloat.put("uid", seat.uid);
                micFloat.put("microFloatDetailBean", room.micFloats.get(seat.uid));
                floatList.add(micFloat);
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("ornList", ornList);
        info.put("floatList", floatList);
        return info;
    }

    // ---- best-friend applications ---------------------------------------------------------------

    private Object friendApplyList(AppServer.Request request) {
        Store.Account user = request.user();
        long roomId = request.longParam("roomId", 0);
        synchronized (this) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (FriendApply apply : friendApplies) {
                if (apply.targetUid != user.uid || (roomId > 0 && apply.roomId != roomId)) {
                    continue;
                }
                Store.Account sender = server.store.byUid(apply.sendUid);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("sendUid", apply.sendUid);
                info.put("sendNick", sender == null ? null : sender.info.get("nick"));
                info.put("sendAvatar", sender == null ? null : sender.info.get("avatar"));
                info.put("giftId", apply.giftId);
                info.put("giftName", apply.giftName);
                info.put("roomId", apply.roomId);
                list.add(info);
            }
            return list;
        }
    }

    /** The user answers sendUid's application (result 1 accept, 0 refuse); it is gone afterwards. */
    private Object respondFriendApply(AppServer.Request request) {
        Store.Account user = request.user();
        long sendUid = Long.parseLong(request.required("sendUid"));
        int giftId = request.intParam("giftId", 0);
        int result = request.intParam("result", 0);
        synchronized (this) {
            for (FriendApply apply : friendApplies) {
                if (apply.targetUid == user.uid && apply.sendUid == sendUid && apply.giftId == giftId) {
                    if (result == 1) {
                        server.module(SocialApi.class).makeBestFriends(sendUid, user.uid);
                    }
                    friendApplies.remove(apply);
                    return result;
                }
            }
            throw new AppServer.ApiException(NOT_FOUND, "申请已失效");
        }
    }

    // ---- mic seats and the mic-in list ------------------------------------------------------------

    private static int seatOf(Room room, long uid) {
        for (Map.Entry<Integer, Seat> entry : room.seats.entrySet()) {
            if (entry.getValue().uid != null && entry.getValue().uid == uid) {
                return entry.getKey();
            }
        }
        return Integer.MIN_VALUE;
    }

    private static Seat requireSeat(Room room, int position) {
        Seat seat = room.seats.get(position);
        if (seat == null) {
            throw new AppServer.ApiException(400, "麦位不存在");
        }
        return seat;
    }

    /** Puts target on position (moving them from another seat); operator is who asks. */
    private Object takeSeat(Room room, Store.Account operator, long target, int position) {
        Seat seat = requireSeat(room, position);
        boolean manager = canManage(room, operator.uid);
        if (target != operator.uid && !manager) {
            throw new AppServer.ApiException(FORBIDDEN, "只有房主或管理员可以抱人上麦");
        }
        if (!online(room).contains(target)) {
            throw new AppServer.ApiException(NOT_FOUND, "对方不在房间内");
        }
        if (position == OWNER_POSITION && target != room.uid) {
            throw new AppServer.ApiException(FORBIDDEN, "房主位只有房主可以上");
        }
        if (seat.uid != null && seat.uid != target) {
            throw new AppServer.ApiException(REFUSED, "该麦位已有人");
        }
        if (seat.posState == 1 && !manager) {
            throw new AppServer.ApiException(FORBIDDEN, "该麦位已被锁");
        }
        int old = seatOf(room, target);
        if (old == position) {
            return null;
        }
        if (old != Integer.MIN_VALUE) {
            room.seats.get(old).uid = null;
        }
        seat.uid = target;
        boolean wasInList = room.micInList.remove(target) != null;
        pushQueue(room, "up", position, old == Integer.MIN_VALUE ? -2 : old, target, operator.uid);
        if (wasInList) {
            pushMicList(room);
        }
        return null;
    }

    private Object micUp(AppServer.Request request) {
        Store.Account user = request.user();
        long target = request.longParam("targetUid", user.uid);
        int position = Integer.parseInt(request.required("position"));
        synchronized (this) {
            return takeSeat(requireRoom(request), user, target, position);
        }
    }

    private Object micInvite(AppServer.Request request) {
        Store.Account user = request.user();
        long target = Long.parseLong(request.required("targetUid"));
        int position = Integer.parseInt(request.required("position"));
        synchronized (this) {
            Room room = requireRoom(request);
            requireManager(room, user);
            return takeSeat(room, user, target, position);
        }
    }

    /** Takes targetUid off their seat and out of the mic-in list. */
    private Object micDown(AppServer.Request request) {
        Store.Account user = request.user();
        long target = request.longParam("targetUid", user.uid);
        synchronized (this) {
            Room room = requireRoom(request);
            if (target != user.uid) {
                requireManager(room, user);
                if (target == room.uid) {
                    throw new AppServer.ApiException(FORBIDDEN, "不能抱房主下麦");
                }
            }
            leaveSeat(room, target, user.uid);
            if (room.micInList.remove(target) != null) {
                pushMicList(room);
            }
            return null;
        }
    }

    private void leaveSeat(Room room, long uid, long operator) {
        int position = seatOf(room, uid);
        if (position != Integer.MIN_VALUE) {
            room.seats.get(position).uid = null;
            pushQueue(room, "down", position, -2, uid, operator);
        }
    }

    /** Locks (state 1) or unlocks (state 0) a seat. */
    private Object lockPosition(AppServer.Request request) {
        return setSeatState(request, true);
    }

    /** Closes (state 1) or opens (state 0) a seat's mic. */
    private Object lockMic(AppServer.Request request) {
        return setSeatState(request, false);
    }

    private Object setSeatState(AppServer.Request request, boolean lock) {
        Store.Account user = request.user();
        int position = Integer.parseInt(request.required("position"));
        int state = Integer.parseInt(request.required("state"));
        if (state != 0 && state != 1) {
            throw new AppServer.ApiException(400, "麦位状态错误");
        }
        synchronized (this) {
            Room room = requireRoom(request);
            requireManager(room, user);
            Seat seat = requireSeat(room, position);
            if (lock) {
                seat.posState = state;
            } else {
                seat.micState = state;
            }
            pushQueue(room, lock ? "lock" : "mute", position, -2, seat.uid == null ? 0 : seat.uid, user.uid);
            return null;
        }
    }

    /** Adds targetUid to the mic-in list (type 1) or takes them out (any other type). */
    private Object updateMicList(AppServer.Request request) {
        Store.Account user = request.user();
        long target = request.longParam("targetUid", user.uid);
        int type = request.intParam("type", 1);
        synchronized (this) {
            Room room = requireRoom(request);
            if (target != user.uid) {
                requireManager(room, user);
            }
            if (type == 1) {
                if (!online(room).contains(target)) {
                    throw new AppServer.ApiException(NOT_FOUND, "对方不在房间内");
                }
                if (seatOf(room, target) != Integer.MIN_VALUE) {
                    throw new AppServer.ApiException(REFUSED, "已经在麦上");
                }
                if (target == room.uid) {
                    throw new AppServer.ApiException(REFUSED, "房主不用排麦");
                }
                room.micInList.putIfAbsent(target, server.now());
            } else {
                room.micInList.remove(target);
            }
            pushMicList(room);
            return null;
        }
    }

    /** The owner or an admin gives targetUid's entry the time time (earlier is further up). */
    private Object micListTime(AppServer.Request request) {
        Store.Account user = request.user();
        long target = Long.parseLong(request.required("targetUid"));
        long time = Long.parseLong(request.required("time"));
        boolean addIfAbsent = Boolean.parseBoolean(request.param("addIfAbsent"));
        synchronized (this) {
            Room room = requireRoom(request);
            requireManager(room, user);
            if (!room.micInList.containsKey(target) && !(addIfAbsent && online(room).contains(target))) {
                throw new AppServer.ApiException(NOT_FOUND, "不在排麦列表中");
            }
            room.micInList.put(target, time);
            pushMicList(room);
            return null;
        }
    }

    // ---- who is in a room ----------------------------------------------------------------------

    private Set<Long> online(Room room) {
        Set<Long> online = new LinkedHashSet<>();
        for (Connection connection : connections) {
            if (connection.user != null && connection.roomId != null && connection.roomId == room.roomId) {
                online.add(connection.user.uid);
            }
        }
        return online;
    }

    private Room roomWith(long uid) {
        for (Connection connection : connections) {
            if (connection.user != null && connection.user.uid == uid && connection.roomId != null) {
                Room room = rooms.get(connection.roomId);
                if (room != null && room.valid) {
                    return room;
                }
            }
        }
        return null;
    }

    /** Everyone leaves the room (it closes). */
    private void putOut(Room room, int reason) {
        for (long uid : online(room)) {
            putOut(room, uid, reason);
        }
        room.micInList.clear();
    }

    /** uid leaves the room and is told why. */
    private void putOut(Room room, long uid, int reason) {
        JsonObject data = new JsonObject();
        data.addProperty("room_id", room.roomId);
        data.addProperty("reason_no", reason);
        for (Connection connection : connections) {
            if (connection.user != null && connection.user.uid == uid && connection.roomId != null
                    && connection.roomId == room.roomId) {
                connection.send(push("kickoff", data));
                leaveRoom(connection);
            }
        }
    }

    /** connection leaves its room: off its seat, out of the mic-in list. */
    private void leaveRoom(Connection connection) {
        Room room = connection.roomId == null ? null : rooms.get(connection.roomId);
        connection.roomId = null;
        if (room == null) {
            return;
        }
        long uid = connection.user.uid;
        if (online(room).contains(uid)) {
            return;
        }
        leaveSeat(room, uid, uid);
        if (room.micInList.remove(uid) != null) {
            pushMicList(room);
        }
        pushCount(room);
    }

    // ---- pushes to the sockets in a room ----------------------------------------------------------

    private static JsonObject push(String route, JsonObject data) {
        JsonObject line = new JsonObject();
        line.addProperty("route", route);
        line.add("req_data", data);
        return line;
    }

    private void pushToRoom(Room room, JsonObject line) {
        for (Connection connection : connections) {
            if (connection.user != null && connection.roomId != null && connection.roomId == room.roomId) {
                connection.send(line);
            }
        }
    }

    private void pushQueue(Room room, String type, int position, int oldPosition, long account, long operator) {
        JsonObject change = new JsonObject();
        change.addProperty("type", type);
        change.addProperty("position", position);
        change.addProperty("old_position", oldPosition);
        change.addProperty("account", String.valueOf(account));
        change.addProperty("operator", String.valueOf(operator));
        JsonObject data = new JsonObject();
        data.addProperty("room_id", room.roomId);
        data.add("queue", server.gson.toJsonTree(queue(room)));
        data.add("change", change);
        pushToRoom(room, push("updateQueue", data));
    }

    private void pushMicList(Room room) {
        JsonObject data = new JsonObject();
        data.addProperty("room_id", room.roomId);
        data.add("mic_list", server.gson.toJsonTree(micList(room)));
        pushToRoom(room, push("updateMicList", data));
    }

    private void pushRoomInfo(Room room) {
        JsonObject data = new JsonObject();
        data.addProperty("room_id", room.roomId);
        data.add("room_info", server.gson.toJsonTree(roomInfo(room)));
        data.add("admins", admins(room));
        pushToRoom(room, push("roomInfoUpdate", data));
    }

    private void pushCount(Room room) {
        JsonObject data = new JsonObject();
        data.addProperty("room_id", room.roomId);
        data.addProperty("online_num", online(room).size());
        data.addProperty("owner_online", online(room).contains(room.uid) ? 1 : 0);
        pushToRoom(room, push("memberCount", data));
    }

    /** Tells the open room of roomUid that a red envelope was sent in it. */
    synchronized void pushRedPacket(long roomUid, Map<String, Object> packet) {
        Room room = roomsByOwner.get(roomUid);
        if (room != null && room.valid) {
            JsonObject data = new JsonObject();
            data.addProperty("room_id", room.roomId);
            data.add("packet", server.gson.toJsonTree(packet));
            pushToRoom(room, push("redPacket", data));
        }
    }

    private JsonElement admins(Room room) {
        List<String> admins = new ArrayList<>();
        for (long uid : room.admins) {
            admins.add(String.valueOf(uid));
        }
        return server.gson.toJsonTree(admins);
    }

    // ---- the socket -----------------------------------------------------------------------------

    private Map<String, Object> socketAddress() {
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("host", socketServer.getInetAddress().getHostAddress());
        address.put("port", socketServer.getLocalPort());
        return address;
    }

    private void stopSocket() {
        try {
            socketServer.close();
        } catch (IOException ignored) {
        }
        for (Connection connection : connections) {
            connection.close();
        }
    }

    private void accept() {
        while (!socketServer.isClosed()) {
            try {
                Socket socket = socketServer.accept();
                Connection connection = new Connection(socket);
                connections.add(connection);
                Thread reader = new Thread(() -> serve(connection), "room-socket-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(Connection connection) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.socket.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                handle(connection, line);
            }
        } catch (IOException ignored) {
            // the app went away
        } finally {
            connections.remove(connection);
            synchronized (this) {
                if (connection.user != null) {
                    leaveRoom(connection);
                }
            }
            connection.close();
        }
    }

    /** Answers one request line: {"id", "route", "req_data"} → {"id", "res_data": {errno, errmsg, data}}. */
    private void handle(Connection connection, String line) {
        JsonObject reply = new JsonObject();
        JsonObject result = new JsonObject();
        try {
            JsonObject request = JsonParser.parseString(line).getAsJsonObject();
            reply.add("id", request.get("id"));
            JsonObject data = request.has("req_data") && request.get("req_data").isJsonObject()
                    ? request.getAsJsonObject("req_data") : new JsonObject();
            String route = request.has("route") ? request.get("route").getAsString() : "";
            Object answer;
            synchronized (this) {
                answer = route(connection, route, data);
            }
            result.addProperty("errno", 0);
            result.addProperty("errmsg", "");
            result.add("data", server.gson.toJsonTree(answer == null ? new LinkedHashMap<String, Object>() : answer));
        } catch (AppServer.ApiException e) {
            result.addProperty("errno", e.code);
            result.addProperty("errmsg", e.getMessage());
        } catch (RuntimeException e) {
            result.addProperty("errno", 500);
            result.addProperty("errmsg", String.valueOf(e));
        }
        reply.add("res_data", result);
        connection.send(reply);
    }

    private Object route(Connection connection, String route, JsonObject data) {
        if ("login".equals(route)) {
            connection.user = server.store.authenticate(string(data, "uid"), string(data, "ticket"));
            return null;
        }
        if (connection.user == null) {
            throw new AppServer.ApiException(Store.TICKET_INVALID, "请先登录");
        }
        switch (route) {
            case "enterChatHall":
                return enterHall(connection, id(data));
            case "sendPublicMsg":
                return sendToHall(connection, id(data), data.get("custom"));
            case "enterChatRoom":
                return enterRoom(connection, id(data));
            case "exitChatRoom":
                if (connection.roomId != null && connection.roomId == id(data)) {
                    leaveRoom(connection);
                }
                return null;
            case "sendMessageReport":
                return sendToRoom(connection, id(data), data.get("custom"));
            default:
                throw new AppServer.ApiException(NOT_FOUND, "不支持的操作：" + route);
        }
    }

    private static String string(JsonObject data, String key) {
        return data.has(key) && !data.get(key).isJsonNull() ? data.get(key).getAsString() : null;
    }

    private static long id(JsonObject data) {
        try {
            return Long.parseLong(string(data, "room_id"));
        } catch (NumberFormatException | NullPointerException e) {
            throw new AppServer.ApiException(400, "房间ID格式错误");
        }
    }

    private Object enterHall(Connection connection, long hallId) {
        connection.halls.add(hallId);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("his_list", new ArrayList<>(hallHistory.getOrDefault(hallId, new ArrayList<JsonElement>())));
        return reply;
    }

    private Object sendToHall(Connection connection, long hallId, JsonElement custom) {
        if (custom == null || !custom.isJsonObject()) {
            throw new AppServer.ApiException(400, "消息内容不能为空");
        }
        connection.halls.add(hallId);
        List<JsonElement> history = hallHistory.computeIfAbsent(hallId, id -> new ArrayList<>());
        history.add(custom);
        while (history.size() > HALL_HISTORY) {
            history.remove(0);
        }
        JsonObject data = new JsonObject();
        data.addProperty("room_id", hallId);
        data.add("member", server.gson.toJsonTree(member(connection.user.uid)));
        data.add("custom", custom);
        JsonObject line = push("sendPublicMsgNotice", data);
        for (Connection other : connections) {
            if (other.user != null && other.halls.contains(hallId)) {
                other.send(line);
            }
        }
        return null;
    }

    private Object enterRoom(Connection connection, long roomId) {
        Room room = rooms.get(roomId);
        if (room == null || !room.valid) {
            throw new AppServer.ApiException(NOT_FOUND, "房间已关闭");
        }
        long uid = connection.user.uid;
        if (room.blacklist.contains(uid)) {
            throw new AppServer.ApiException(FORBIDDEN, "你已被房主拉黑，无法进入房间");
        }
        if (connection.roomId != null && connection.roomId != roomId) {
            leaveRoom(connection);
        }
        boolean wasIn = online(room).contains(uid);
        connection.roomId = roomId;
        if (!wasIn) {
            JsonObject data = new JsonObject();
            data.addProperty("room_id", roomId);
            data.add("member", server.gson.toJsonTree(comeInfo(uid)));
            JsonObject line = push("memberIn", data);
            for (Connection other : connections) {
                if (other != connection && other.user != null && other.roomId != null && other.roomId == roomId) {
                    other.send(line);
                }
            }
            pushCount(room);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("room_info", roomInfo(room));
        reply.put("admins", admins(room));
        reply.put("queue", queue(room));
        reply.put("mic_list", micList(room));
        reply.put("online_num", online(room).size());
        return reply;
    }

    private Object sendToRoom(Connection connection, long roomId, JsonElement custom) {
        Room room = rooms.get(roomId);
        if (room == null || connection.roomId == null || connection.roomId != roomId) {
            throw new AppServer.ApiException(FORBIDDEN, "不在房间内");
        }
        if (custom == null || !custom.isJsonObject()) {
            throw new AppServer.ApiException(400, "消息内容不能为空");
        }
        if (room.forbidden.contains(connection.user.uid)) {
            throw new AppServer.ApiException(FORBIDDEN, "你已被禁言");
        }
        JsonObject data = new JsonObject();
        data.addProperty("room_id", roomId);
        data.add("member", server.gson.toJsonTree(member(connection.user.uid)));
        data.add("custom", custom);
        pushToRoom(room, push("sendMessageReport", data));
        return null;
    }
}
