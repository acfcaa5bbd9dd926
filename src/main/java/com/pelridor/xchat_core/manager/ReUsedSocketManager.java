/*
 * All connection work runs on one writer thread: connecting, signing in, writing request lines and
 * closing. Because of this, socket and out are only ever touched from that thread. Each request
 * takes an id from a shared counter and parks its callback in the pending map until a line with
 * that id comes back. A reader thread per connection sorts each line into a reply or a push and
 * posts the handling to the main thread, where pushes update the room state before the listeners
 * see them. When the socket closes, every waiting callback fails; the next request reconnects and
 * re-enters the room held in enteredRoomId.
 */
package com.pelridor.xchat_core.manager;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.RoomMemberComeInfo;
import com.pelridor.xchat_core.bean.RoomMicInfo;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.bean.SendRedEnvelopeBean;
import com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.im.IMProCallBack;
import com.pelridor.xchat_framework.im.IMReportBean;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.JsonMap;
import com.pelridor.xchat_framework.util.util.LogUtil;
import com.pelridor.xchat_framework.util.util.PrefsUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The app's socket to its server: one connection, signed in with the user's uid and ticket,
 * carrying the chat hall and the rooms. Each line is one JSON object. A request is
 * {"id", "route", "req_data"} and its reply {"id", "res_data": {"errno", "errmsg", "data"}},
 * handed to its {@link IMProCallBack} as an {@link IMReportBean}; a line without an id is a push
 * {"route", "req_data"} from the server. The room's pushes (mic seats, mic-in list, room info,
 * online count, being put out) update {@link AvRoomDataManager} and are sent on as
 * {@link RoomEvent}s; a member's arrival is queued for the room's banner. Every push (messages:
 * "sendMessageReport" for rooms, "sendPublicMsgNotice" for the chat hall) also goes to the
 * {@link IMNoticeMsgListener}s. The connection opens with the first request and again after it
 * drops; the room the user is in is entered again then.
 */
public class ReUsedSocketManager {

    private static final String TAG = "ReUsedSocketManager";
    /**
     * The code handed to onError for every local failure: no connection could be made, a write
     * failed, or the socket closed while replies were still owed.
     */
    private static final int ERROR_DISCONNECTED = -1;

    /** Receives every push of the server: its route and its req_data. Runs on the main thread. */
    public interface IMNoticeMsgListener {
        void onNotice(String route, JsonMap data);
    }

    private static volatile ReUsedSocketManager instance;

    /**
     * Being single-threaded, this executor writes request lines in the order they were queued and
     * never runs two ensureConnected calls at once.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    /**
     * Starts at 1 so that no request shares id 0 with the login line. The counter never resets, so
     * ids stay unique across reconnections.
     */
    private final AtomicLong ids = new AtomicLong(1);
    /**
     * Filled on the writer thread and emptied by the reader thread when a reply arrives, or by
     * closeSocket; that is why it is a concurrent map.
     */
    private final Map<Long, IMProCallBack> pending = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so the main thread can loop over the listeners while others are added or
     * removed.
     */
    private final List<IMNoticeMsgListener> listeners = new CopyOnWriteArrayList<>();

    private Socket socket;
    private BufferedWriter out;
    /**
     * Volatile because isConnect may read it from any thread while the writer thread changes it.
     */
    private volatile boolean connected;
    /** The room entered through the socket, 0 for none. */
    private volatile long enteredRoomId;

    /**
     * Double-checked locking. instance is volatile, so a thread that skips the lock still sees a
     * fully built object.
     */
    public static ReUsedSocketManager get() {
        if (instance == null) {
            synchronized (ReUsedSocketManager.class) {
                if (instance == null) {
                    instance = new ReUsedSocketManager();
                }
            }
        }
        return instance;
    }

    private ReUsedSocketManager() {
    }

    public boolean isConnect() {
        return connected;
    }

    public void addIMNoticeMsgListener(IMNoticeMsgListener listener) {
        // Adding the same listener twice is ignored, so each listener hears a push once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeIMNoticeMsgListener(IMNoticeMsgListener listener) {
        listeners.remove(listener);
    }

    /** Opens the connection in the background if it isn't open. */
    public void connect() {
        // Returns at once. The connect is queued behind any requests already submitted, and it
        // does nothing when no user is signed in.
        writer.execute(new Runnable() {
            @Override
            public void run() {
                ensureConnected();
            }
        });
    }

    /** Closes the connection (on logout); the user is out of the hall and any room. */
    public void disconnect() {
        // Cleared before the queued close, so a reconnect triggered by a later request does not
        // re-enter the room.
        enteredRoomId = 0;
        writer.execute(new Runnable() {
            @Override
            public void run() {
                // closeSocket also fails every callback still waiting for a reply.
                closeSocket();
            }
        });
    }

    /** Enters the chat hall roomId; the reply's data holds his_list, the hall's latest messages. */
    public void enterChatHallMessage(String roomId, IMProCallBack callBack) {
        JsonMap data = new JsonMap();
        data.put("room_id", roomId);
        request("enterChatHall", data, callBack);
    }

    /** Sends a message to the chat hall roomId; everyone in the hall gets "sendPublicMsgNotice". */
    public void sendPulicMessage(String roomId, ChatRoomMessage message, IMProCallBack callBack) {
        JsonMap data = new JsonMap();
        data.put("room_id", roomId);
        // Without an attachment, the request carries only room_id.
        if (message.getAttachment() != null) {
            data.put("custom", JsonMap.create(message.getAttachment().toJson(false)));
        }
        request("sendPublicMsg", data, callBack);
    }

    /**
     * Enters the room roomId: the user becomes one of its online members and gets its pushes. The
     * reply's data holds room_info, admins, queue, mic_list and online_num, which are applied to
     * {@link AvRoomDataManager} before the callback runs.
     */
    public void enterChatRoom(final long roomId, final IMProCallBack callBack) {
        JsonMap data = new JsonMap();
        data.put("room_id", roomId);
        request("enterChatRoom", data, new IMProCallBack() {
            @Override
            public void onSuccessPro(IMReportBean imReportBean) {
                IMReportBean.ReportData report = imReportBean.getReportData();
                // enteredRoomId is set only on errno 0, so a refused entry is never re-entered
                // after a reconnect. The room data is applied before the caller's callback runs,
                // so the caller already reads the new state.
                if (report.errno == 0) {
                    enteredRoomId = roomId;
                    applyRoomData(report.data);
                }
                if (callBack != null) {
                    callBack.onSuccessPro(imReportBean);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callBack != null) {
                    callBack.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /** Leaves the room roomId. */
    public void exitChatRoom(long roomId, IMProCallBack callBack) {
        // Cleared right away, before the request is even queued, so a reconnect in between will
        // not enter the room again. A different roomId leaves the entered room untouched.
        if (enteredRoomId == roomId) {
            enteredRoomId = 0;
        }
        JsonMap data = new JsonMap();
        data.put("room_id", roomId);
        request("exitChatRoom", data, callBack);
    }

    /**
     * Sends a message to the room roomId: custom is the attachment's JSON; everyone in the room
     * gets it as "sendMessageReport" with the sender as member.
     */
    public void sendCustomMessage(long roomId, JsonMap custom, IMProCallBack callBack) {
        JsonMap data = new JsonMap();
        data.put("room_id", roomId);
        data.put("custom", custom);
        request("sendMessageReport", data, callBack);
    }

    /** Sends message's attachment to the room roomId, as sendCustomMessage does. */
    public void sendRoomMessage(long roomId, ChatRoomMessage message, IMProCallBack callBack) {
        // A message without an attachment is sent with an empty custom object.
        JsonMap custom = message.getAttachment() == null ? new JsonMap()
                : JsonMap.create(message.getAttachment().toJson(false));
        sendCustomMessage(roomId, custom, callBack);
    }

    /**
     * The whole request runs on the writer thread, so requests go out in call order. If no
     * connection can be made, the callback fails before any id is taken.
     */
    private void request(final String route, final JsonMap data, final IMProCallBack callBack) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                if (!ensureConnected()) {
                    fail(callBack, "网络已断开");
                    return;
                }
                // The callback is registered before the line is written, so a fast reply seen by
                // the reader thread finds it. With a null callback, the reply is dropped when it
                // arrives.
                long id = ids.getAndIncrement();
                if (callBack != null) {
                    pending.put(id, callBack);
                }
                // A failed write has already run closeSocket, which fails and clears every pending
                // callback, this one included. The remove then finds nothing, so the callback is
                // not told twice.
                if (!write(id, route, data) && pending.remove(id) != null) {
                    fail(callBack, "网络已断开");
                }
            }
        });
    }

    /**
     * Sends one request as a single JSON line ending in a newline; the server reads it line by
     * line. The flush sends it at once instead of waiting for the buffer to fill.
     */
    private boolean write(long id, String route, JsonMap data) {
        JsonMap line = new JsonMap();
        line.put("id", id);
        line.put("route", route);
        line.put("req_data", data);
        try {
            out.write(line.toString());
            out.write('\n');
            out.flush();
            return true;
        } catch (IOException | RuntimeException e) {
            closeSocket();
            return false;
        }
    }

    /** Runs on the writer thread: connects and signs in unless already connected. */
    private boolean ensureConnected() {
        // Only the writer thread changes connected, and this runs on it, so the check needs no
        // lock.
        if (connected) {
            return true;
        }
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        // With no signed-in user (uid 0 or below), no connection is tried and the request that
        // called this fails.
        if (authCore == null || authCore.getCurrentUid() <= 0) {
            return false;
        }
        // Created outside the try so the catch can close it whichever step failed.
        Socket s = new Socket();
        try {
            JsonMap address = fetchAddress();
            // The host and port are fetched from the HTTP API on every connect. 10000 is the
            // connect timeout in milliseconds.
            s.connect(new InetSocketAddress(address.getString("host"), address.getInt("port")), 10000);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            BufferedWriter w = new BufferedWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8));
            JsonMap login = new JsonMap();
            login.put("uid", authCore.getCurrentUid());
            login.put("ticket", authCore.getTicket());
            JsonMap line = new JsonMap();
            // The login line uses id 0, and its reply is read right here, before the reader thread
            // exists, so it never reaches onLine or pending.
            line.put("id", 0);
            line.put("route", "login");
            line.put("req_data", login);
            w.write(line.toString());
            w.write('\n');
            w.flush();
            String replyLine = in.readLine();
            // A stream that ends before any reply gives null, which is handled like a refused
            // login.
            JsonMap result = replyLine == null ? null : JsonMap.create(replyLine).getJson("res_data");
            // A refusal closes the socket without setting socket, out or connected. connected
            // stays false, so the request behind this call fails.
            if (result == null || result.getInt("errno") != 0) {
                s.close();
                LogUtil.d(TAG, "login refused: " + (result == null ? null : result.getString("errmsg")));
                return false;
            }
            // These fields are set only after a successful login. The reader starts last, so every
            // line it reads comes after the login reply.
            socket = s;
            out = w;
            connected = true;
            startReader(s, in);
        } catch (IOException | RuntimeException e) {
            LogUtil.d(TAG, "connect failed: " + e);
            try {
                s.close();
            } catch (IOException ignored) {
            }
            return false;
        }
        // Re-entry uses the room recorded by enterChatRoom. Its reply is checked against
        // enteredRoomId again because the user may leave or be put out while the request is in
        // flight. Only a match applies the room data and sends room event 41.
        final long room = enteredRoomId;
        if (room > 0) {
            // The connection came back while the user was in a room: enter it again.
            JsonMap data = new JsonMap();
            data.put("room_id", room);
            long id = ids.getAndIncrement();
            pending.put(id, new IMProCallBack() {
                @Override
                public void onSuccessPro(IMReportBean imReportBean) {
                    if (imReportBean.getReportData().errno == 0 && enteredRoomId == room) {
                        applyRoomData(imReportBean.getReportData().data);
                        sendRoomEvent(new RoomEvent().setEvent(41));
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                }
            });
            // The result is not checked. A failed write has already closed the socket and failed
            // this callback, whose onError does nothing.
            write(id, "enterChatRoom", data);
        }
        // Read again rather than returning true, because the re-entry write may have closed the
        // socket. In that case the caller's request fails instead of writing to a closed stream.
        return connected;
    }

    /** The socket's host and port, from the server's HTTP API. */
    private JsonMap fetchAddress() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(UriProvider.getImSocketAddress()).openConnection();
        // Connect and read each wait up to 10 seconds. The writer thread waits with them, and so
        // does every request queued behind it.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream stream = connection.getInputStream()) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
            StringBuilder text = new StringBuilder();
            for (String l; (l = reader.readLine()) != null; ) {
                text.append(l);
            }
            JsonMap reply = JsonMap.create(text.toString());
            JsonMap data = reply.getJson("data");
            // The reply needs code 200 and a data object with host and port. Anything else becomes
            // an IOException, so ensureConnected treats it like a network failure.
            if (reply.getInt("code") != 200 || data == null) {
                throw new IOException("no socket address: " + text);
            }
            return data;
        } finally {
            connection.disconnect();
        }
    }

    /**
     * One reader per connection. When its stream ends or fails, it asks the writer thread to
     * close. The socket == s check skips that close when this socket was already closed or
     * replaced by a newer one, so an old reader cannot tear down a fresh connection.
     */
    private void startReader(final Socket s, final BufferedReader in) {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (String line; (line = in.readLine()) != null; ) {
                        // Lines are parsed on this thread; only reply callbacks and push handling
                        // move to the main thread.
                        onLine(JsonMap.create(line));
                    }
                } catch (IOException ignored) {
                    // the connection dropped
                }
                writer.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (socket == s) {
                            closeSocket();
                        }
                    }
                });
            }
        }, "im-socket-reader");
        // A daemon thread does not keep the JVM from exiting.
        reader.setDaemon(true);
        reader.start();
    }

    private void closeSocket() {
        // Set false first, so the next request makes ensureConnected build a new connection.
        connected = false;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        out = null;
        // No reply can arrive on this socket any more, so each waiting callback is failed. The map
        // is copied so it can be cleared before the failures are posted.
        List<IMProCallBack> callBacks = new ArrayList<>(pending.values());
        pending.clear();
        for (IMProCallBack callBack : callBacks) {
            fail(callBack, "网络已断开");
        }
    }

    /**
     * Failures are posted to the main thread, like replies, so callbacks always run there.
     */
    private void fail(final IMProCallBack callBack, final String message) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(ERROR_DISCONNECTED, message);
            }
        });
    }

    /**
     * A line with res_data is a reply, and its id picks the pending callback. A reply nobody waits
     * for (no callback was given, or the socket closed in between) is dropped. Any other line is a
     * push.
     */
    private void onLine(JsonMap line) {
        final JsonMap result = line.getJson("res_data");
        if (result != null) {
            final IMProCallBack callBack = pending.remove(line.getLong("id"));
            if (callBack == null) {
                return;
            }
            final IMReportBean.ReportData report = new IMReportBean.ReportData();
            report.errno = result.getInt("errno");
            report.errmsg = result.getString("errmsg");
            // Missing data becomes an empty map, so callers always get a non-null data.
            report.data = result.getJson("data") == null ? new JsonMap() : result.getJson("data");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccessPro(new IMReportBean(report));
                }
            });
            return;
        }
        final String route = line.getString("route");
        final JsonMap data = line.getJson("req_data") == null ? new JsonMap() : line.getJson("req_data");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // onPush runs before the listeners, so a listener reading AvRoomDataManager
                // already sees the push applied.
                onPush(route, data);
                for (IMNoticeMsgListener listener : listeners) {
                    listener.onNotice(route, data);
                }
            }
        });
    }

    /** Applies the room's pushes; runs on the main thread. */
    private void onPush(String route, JsonMap data) {
        AvRoomDataManager manager = AvRoomDataManager.get();
        RoomInfo roomInfo = manager.mCurrentRoomInfo;
        // Pushes for another room, or arriving when there is no current room, are not applied
        // here. The listeners below still get them.
        if (route == null || roomInfo == null || data.getLong("room_id") != roomInfo.getRoomId()) {
            return;
        }
        switch (route) {
            case "updateQueue":
                applyQueue(data.getJsonList("queue"));
                onQueueChange(data.getJson("change"));
                break;
            case "updateMicList":
                applyMicList(data.getJsonList("mic_list"));
                notifyMicInListChange();
                break;
            case "roomInfoUpdate":
                applyRoomInfo(data.getJson("room_info"));
                manager.setRoomAdmins(strings(data, "admins"));
                sendRoomEvent(new RoomEvent().setEvent(10));
                break;
            case "memberCount":
                // An owner_online of 1 sets roomOwnerOnline; any other value, including a missing
                // one read as 0, clears it. The int default for a missing key is an assumption
                // about JsonMap.
                manager.onlineNum = data.getInt("online_num");
                manager.setRoomOwnerOnline(data.getInt("owner_online") == 1);
                sendRoomEvent(new RoomEvent().setEvent(10));
                break;
            case "memberIn":
                // The arrival is put in AvRoomDataManager's queue first, so it is already there
                // when clients hear dealUserComeMsg.
                manager.addMemberComeInfo(gson.fromJson(data.getJson("member").toString(), RoomMemberComeInfo.class));
                CoreManager.notifyClients(IAVRoomCoreClient.class, "dealUserComeMsg");
                break;
            case "redPacket":
                sendRoomEvent(new RoomEvent().setEvent(101).setSendRedEnvelope(
                        gson.fromJson(data.getJson("packet").toString(), SendRedEnvelopeBean.class)));
                break;
            case "kickoff":
                // enteredRoomId is cleared so a later reconnect does not enter the room again. The
                // voice channel is left and the room state released before event 2 goes out, so
                // subscribers already see no current room; IMNetEaseManager clears its messages on
                // this event.
                enteredRoomId = 0;
                RtcEngineManager.get().leaveChannel();
                manager.release();
                sendRoomEvent(new RoomEvent().setEvent(2).setReason_no(data.getInt("reason_no")));
                break;
            default:
                break;
        }
    }

    /**
     * change describes one seat change: type, the account moved, the operator and the position.
     * For example, when an admin puts the user on seat 3, account is the user and operator the
     * admin. Then mine and byOther are both true, and events 9 and 5 go out. The role is updated
     * first, since applyQueue has already written the new seats.
     */
    private void onQueueChange(JsonMap change) {
        if (change == null) {
            return;
        }
        String type = change.getString("type");
        String account = change.getString("account");
        String operator = change.getString("operator");
        int position = change.getInt("position");
        AvRoomDataManager manager = AvRoomDataManager.get();
        boolean mine = manager.isOwner(account);
        boolean byOther = mine && !manager.isOwner(operator);
        updateMyRole();
        if ("up".equals(type)) {
            sendRoomEvent(new RoomEvent().setEvent(9).setMicPosition(position)
                    .setOldMicPosition(change.getInt("old_position")).setAccount(account));
            if (byOther) {
                // Stored in preferences under that key before event 5 is sent.
                PrefsUtils.put(BasicConfig.INSTANCE.getAppContext(), "show_passivity_up_mic_hint", true);
                sendRoomEvent(new RoomEvent().setEvent(5).setMicPosition(position).setAccount(account));
            }
        } else if ("down".equals(type)) {
            sendRoomEvent(new RoomEvent().setEvent(6).setMicPosition(position).setAccount(account));
            if (byOther) {
                sendRoomEvent(new RoomEvent().setEvent(4).setMicPosition(position).setAccount(account));
            }
            // After events 6 (and 4 when someone else moved the user), the freed seat may be
            // offered to the head of the mic-in list.
            offerFreedSeat(position);
        } else {
            RoomQueueInfo seat = manager.getRoomQueueMemberInfoByMicPosition(position);
            // A position with no known seat reports posState 0.
            int posState = seat == null ? 0 : seat.mRoomMicInfo.getPosState();
            sendRoomEvent(new RoomEvent().setEvent(7).setMicPosition(position).setPosState(posState));
        }
    }

    /** The first of the mic-in list, if it is the user, is offered a seat that became free. */
    private void offerFreedSeat(int position) {
        AvRoomDataManager manager = AvRoomDataManager.get();
        // The mic-in list map is keyed by account, not by order, so the head is found by scanning
        // for the smallest time; ties keep the entry met first. For example, times 30, 10 and 20
        // pick the entry with 10. Nothing is offered when the list is empty, the seat is missing,
        // taken or locked, or the head is someone other than the user.
        JsonMap first = null;
        for (int i = 0; i < manager.mMicInListMap.size(); i++) {
            JsonMap entry = manager.mMicInListMap.valueAt(i);
            if (first == null || entry.getNumber("time") < first.getNumber("time")) {
                first = entry;
            }
        }
        RoomQueueInfo seat = manager.getRoomQueueMemberInfoByMicPosition(position);
        if (first == null || seat == null || seat.mChatRoomMember != null || seat.mRoomMicInfo.isMicLock()
                || !manager.isOwner(first.getString("account"))) {
            return;
        }
        CoreManager.notifyClients(IAVRoomCoreClient.class, "onMicInListToUpMic", position, first.getString("account"));
    }

    /** Broadcaster while the user sits on a mic that isn't closed, audience otherwise. */
    private void updateMyRole() {
        AvRoomDataManager manager = AvRoomDataManager.get();
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        RoomQueueInfo seat = authCore == null ? null
                : manager.getRoomQueueMemberInfoByAccount(String.valueOf(authCore.getCurrentUid()));
        // Role 1 when the user's seat has a mic that is not muted. Role 2 otherwise, including
        // when the user has no seat or no user is signed in.
        RtcEngineManager.get().setRole(seat != null && !seat.mRoomMicInfo.isMicMute() ? 1 : 2);
    }

    /** Applies the data of an enterChatRoom reply to {@link AvRoomDataManager}. */
    private void applyRoomData(JsonMap data) {
        // Order matters here. Room info comes first so isNeedQueueUp follows it, then admins,
        // count, seats and the mic-in list. The role comes last because it reads the seats just
        // written.
        AvRoomDataManager manager = AvRoomDataManager.get();
        JsonMap room = data.getJson("room_info");
        // A reply without room_info keeps the current room info.
        if (room != null) {
            applyRoomInfo(room);
        }
        manager.setRoomAdmins(strings(data, "admins"));
        manager.onlineNum = data.getInt("online_num");
        applyQueue(data.getJsonList("queue"));
        applyMicList(data.getJsonList("mic_list"));
        updateMyRole();
    }

    /** The room's info from the server becomes the current room's, with its queue mode. */
    private void applyRoomInfo(JsonMap room) {
        AvRoomDataManager manager = AvRoomDataManager.get();
        // The whole RoomInfo is replaced, not merged. isNeedQueueUp is true only when
        // queueUpSwitch is 1.
        manager.mCurrentRoomInfo = gson.fromJson(room.toString(), RoomInfo.class);
        manager.isNeedQueueUp = manager.mCurrentRoomInfo.getQueueUpSwitch() == 1;
    }

    private void applyQueue(List<JsonMap> queue) {
        AvRoomDataManager manager = AvRoomDataManager.get();
        // Rebuilt from the full list each time, so a seat left out of the push disappears. A seat
        // without a member JSON gets a null member, which marks it empty.
        manager.mMicQueueMemberMap.clear();
        for (JsonMap seat : queue) {
            RoomMicInfo micInfo = new RoomMicInfo(seat.getInt("position"));
            micInfo.setPosState(seat.getInt("posState"));
            micInfo.setMicState(seat.getInt("micState"));
            manager.mMicQueueMemberMap.put(micInfo.getPosition(), new RoomQueueInfo(micInfo, member(seat.getJson("member"))));
        }
    }

    private void applyMicList(List<JsonMap> micList) {
        AvRoomDataManager manager = AvRoomDataManager.get();
        // Also rebuilt whole, with each entry keyed by its account read as a number.
        manager.mMicInListMap.clear();
        for (JsonMap entry : micList) {
            manager.mMicInListMap.put((int) entry.getLong("account"), entry);
        }
    }

    private void notifyMicInListChange() {
        CoreManager.notifyClients(IAVRoomCoreClient.class, "onMicInListChange");
    }

    /** A room member from the server's member JSON (account, nick, avatar, gender, ...). */
    private IMChatRoomMember member(JsonMap json) {
        if (json == null) {
            return null;
        }
        // Gson fills the other fields; account, nick and avatar are then read directly from the
        // JSON.
        IMChatRoomMember member = gson.fromJson(json.toString(), IMChatRoomMember.class);
        member.setAccount(json.getString("account"));
        member.setNick(json.getString("nick"));
        member.setAvatar(json.getString("avatar"));
        return member;
    }

    /**
     * The value is read as text that holds a JSON array. For example, ["12","34"] gives the
     * strings 12 and 34. A missing key or text that does not parse gives an empty list.
     */
    private static List<String> strings(JsonMap data, String key) {
        List<String> list = new ArrayList<>();
        String text = data.getString(key);
        if (text == null) {
            return list;
        }
        try {
            org.json.JSONArray array = new org.json.JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (org.json.JSONException ignored) {
        }
        return list;
    }

    /**
     * Called from both the main thread and the writer thread (during re-entry). Off the main
     * thread it posts itself there, so subscribers always get room events on the main thread.
     */
    private void sendRoomEvent(final RoomEvent event) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    sendRoomEvent(event);
                }
            });
            return;
        }
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(event);
    }
}
