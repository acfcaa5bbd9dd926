/*
 * Robolectric tests that drive the room screen (AVRoomActivity) through its own views against the
 * test server held in `server`, while other users act over their own sockets as Device objects. A
 * test logs in (logIn or switchTo), opens a room with reopen, which records it in `room`, then
 * shows it with showRoom, which records the built activity in `activity`. page(), content() and
 * menu() read that activity, so they need showRoom first, and device() reads `room`, so it needs
 * reopen first. Each Device is kept in `devices` so leaveRoom can close its socket, and leaveRoom
 * also resets the room and mute state held by the app's singletons before the next test.
 */
package com.talvevex.twxq.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.ReUsedSocketManager;
import com.pelridor.xchat_core.manager.RtcEngineManager;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.model.AvRoomModel;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.JsonMap;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ScreenTest;
import com.talvevex.twxq.room.avroom.activity.RoomBlackListActivity;
import com.talvevex.twxq.room.avroom.activity.RoomSettingActivity;
import com.talvevex.twxq.room.avroom.activity.RoomWelcomeTipActivity;
import com.talvevex.twxq.room.avroom.activity.ShareFansActivity;
import com.talvevex.twxq.room.avroom.chatroom.CPRoomFragment;
import com.talvevex.twxq.room.avroom.chatroom.RoomMainFragment;
import com.talvevex.twxq.room.avroom.widget.MicroView;
import com.talvevex.twxq.room.avroom.widget.RoomNoticeView;
import com.talvevex.twxq.room.avroom.widget.dialog.RoomShareDialog;
import com.talvevex.twxq.room.avroom.widget.dialog.RoomShareDialog2;
import com.talvevex.twxq.room.chat.ChatDialog;
import com.talvevex.twxq.ui.widget.dialog.ShareRoomPictureDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import okhttp3.OkHttpClient;
import server.AppServer;
import server.SocialApi;
import server.Store;

/**
 * The room screen's jobs run from its own views: seats, audio, chat, the menu, following, sharing,
 * the CP room, private chat. Other users in the room come in on devices of their own.
 */
@Config(qualifiers = "w360dp-h800dp")
public class RoomJobsTest extends ScreenTest {

    /**
     * Set by each showRoom call; page(), content(), menu() and the started-activity lookups all
     * read it, so they point at the latest room screen built.
     */
    private AVRoomActivity activity;
    /**
     * Set by reopen; device() takes its room id from here, so a Device can only be made after
     * reopen in the same test.
     */
    private RoomInfo room;
    /**
     * Every Device made in the current test; leaveRoom closes each socket, which also ends that
     * device's reader thread.
     */
    private final List<Device> devices = new ArrayList<>();

    /**
     * Devices are closed first, then the app leaves the room and drops its socket; remote mute is
     * cleared because RtcEngineManager keeps it across tests and muteMyMicAndTheRoomsSound leaves
     * it on.
     */
    @After
    public void leaveRoom() throws Exception {
        for (Device device : devices) {
            device.socket.close();
        }
        new AvRoomModel().exitRoom(null);
        ReUsedSocketManager.get().disconnect();
        RtcEngineManager.get().setRemoteMute(false);
    }

    @Test
    public void partyRoomVisitorTakesASeatAndLeavesIt() throws Exception {
        // reopen returns the uid it was given, so `owner` is both the first user and the room that
        // showRoom opens; switchTo then makes a second user the visitor.
        long owner = reopen(logIn("13900000111"), 3);
        long uid = switchTo("13900000112");
        View home = showRoom(owner).getView();
        MicroView seats = home.findViewById(R.id.micro_view);
        // Nine children are awaited before tapping, and child 0 is the owner's seat, so child 1 is
        // the first ordinary seat.
        await(() -> seats.getChildCount() == 9);
        // The first seat after the owner's is mic 0.
        tap(seats.getChildAt(1).findViewById(R.id.up_image));
        await(() -> AvRoomDataManager.get().getMicPosition(uid) == 0);
        await(() -> withText(home, "下麦").isShown());

        tap(withText(home, "下麦"));
        // As the test uses them, -2 means on no seat, 0 is the first ordinary seat and -1 the
        // owner's seat.
        await(() -> AvRoomDataManager.get().getMicPosition(uid) == -2);
        await(() -> !withText(home, "下麦").isShown());
    }

    /** The audio engine is a plain stand-in: the mute states RtcEngineManager keeps, and the bottom bar's buttons. */
    @Test
    public void muteMyMicAndTheRoomsSound() throws Exception {
        // The owner's own room, so showing it seats the owner at -1 in the speaking role, which
        // the next await checks.
        long uid = logIn("13900000101");
        View home = showRoom(reopen(uid, 3)).getView();
        // The owner takes the owner's seat and speaks; the mic keeps its last state.
        await(() -> AvRoomDataManager.get().getMicPosition(uid) == -1 && !RtcEngineManager.get().isAudienceRole());
        // The mic keeps its last state, so the label is chosen from it: if isMute() is true the
        // button reads 闭麦, and after the tap isMute() is false and it reads 开麦.
        boolean muted = RtcEngineManager.get().isMute();
        // The null check comes first because withText returns null until the bottom bar holds that
        // label.
        await(() -> withText(home, muted ? "闭麦" : "开麦") != null && withText(home, muted ? "闭麦" : "开麦").isShown());

        tap(withText(home, muted ? "闭麦" : "开麦"));
        // Checked without waiting: the tap is expected to change the mute state at once.
        assertEquals(!muted, RtcEngineManager.get().isMute());
        assertTrue(withText(home, muted ? "开麦" : "闭麦").isShown());
        // The sound button turns remote mute on and relabels itself 静音; leaveRoom turns it back
        // off.
        tap(withText(home, "声音"));
        assertTrue(RtcEngineManager.get().isRemoteMute());
        assertTrue(withText(home, "静音").isShown());
    }

    @Test
    public void arrivalBannerGiftCharmAndFullServerNotice() throws Exception {
        long owner = logIn("13900000113");
        topUp(3);
        View home = showRoom(reopen(owner, 3)).getView();
        // The full-server notice switch is turned on before the guest comes in and the gift is
        // sent, and the await confirms the room info took it.
        tap(withText(menu(), "全服通知"));
        await(() -> AvRoomDataManager.get().mCurrentRoomInfo.getFullNoticeSwitch() == 1);

        // The guest's device logs in and enters the room over its own socket, and that entry is
        // what puts the arrival banner on the owner's screen.
        Device guest = device("13900000114", "小红");
        await(() -> "小红进入了房间".equals(((TextView) home.findViewById(R.id.tv_msg_name)).getText().toString()));
        // guest.as puts the guest's uid and ticket first, so the server takes this seat request as
        // the guest's own, not the logged-in owner's.
        post(UriProvider.upMicroPhone(), guest.as("roomId", String.valueOf(room.getRoomId()), "position", "0"));
        await(() -> AvRoomDataManager.get().getMicPosition(guest.uid) == 0);
        // A 钻戒 (520 gold) to the guest's seat: its charm, and a notice to the rooms that take them.
        CoreManager.getCore(IGiftCore.class).sendRoomGift(5, guest.uid, owner, 1, 520, 0);
        MicroView seats = home.findViewById(R.id.micro_view);
        // Position 1 is the seat after the owner's, mic 0, where the guest sits; row binds a fresh
        // holder, so its text is read whether or not the seat is laid out.
        await(() -> withText(row(seats, 1).itemView, "520") != null);
        // find walks the room page depth-first and takes the first RoomNoticeView it meets.
        View notice = find(page().getView(), RoomNoticeView.class).findViewById(R.id.fr_main);
        await(() -> notice.findViewById(R.id.tv_content) != null);
        String text = ((TextView) notice.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(text, text.contains("送给 小红【钻戒】x1"));
    }

    @Test
    public void ownerClosesThePublicScreenAndSetsTheWelcomeTip() throws Exception {
        long uid = logIn("13900000102");
        View home = showRoom(reopen(uid, 3)).getView();
        tap(withText(menu(), "公屏聊天"));
        // The room's notice of the switch turns the public screen's input off.
        await(() -> withText(home, "公屏已关闭") != null);
        // The await above saw the screen change, so the room info's switch is already 1 here.
        assertEquals(1, AvRoomDataManager.get().mCurrentRoomInfo.getPublicChatSwitch());
        // Charm is counted from the start (switch 0); the menu's entry turns it off (1).
        tap(withText(menu(), "魅力值"));
        await(() -> AvRoomDataManager.get().mCurrentRoomInfo.getCharmSwitch() == 1);

        tap(withText(menu(), "房间管理"));
        // Robolectric only records started activities, so the settings intent is taken from the
        // room activity and the settings screen is built from it by hand; the same is done for
        // each screen opened below.
        Intent settingsIntent = shadowOf(activity).getNextStartedActivity();
        RoomSettingActivity settings = Robolectric.buildActivity(RoomSettingActivity.class, settingsIntent).setup().get();
        tap(withText(settings.getWindow().getDecorView(), "欢迎语"));
        Intent tipIntent = shadowOf(settings).getNextStartedActivity();
        RoomWelcomeTipActivity tip = Robolectric.buildActivity(RoomWelcomeTipActivity.class, tipIntent).setup().get();
        ((EditText) tip.findViewById(R.id.et_content)).setText("欢迎来玩");
        ((AppToolBar) tip.findViewById(R.id.toolbar)).getTvRightTitle().performClick();
        // The editor finishes only after its save, so after this the room info must hold the new
        // tip.
        await(tip::isFinishing);
        assertEquals("欢迎来玩", AvRoomDataManager.get().mCurrentRoomInfo.getRoomTips());
        // The public screen shows the new tip first.
        await(() -> ((TextView) row(home, 0).itemView).getText().toString().contains("欢迎来玩"));

        // The room's blacklist, from the settings: a row taken off it.
        Store.Account troll = server.store.create("13900000115");
        troll.info.put("nick", "捣蛋鬼");
        // The blacklisting is posted before the list opens, so the list shows that row when it
        // loads.
        post(UriProvider.setRoomBlack(), "roomId", String.valueOf(room.getRoomId()),
                "targetUid", String.valueOf(troll.uid), "opt", "1");
        tap(withText(settings.getWindow().getDecorView(), "黑名单"));
        RoomBlackListActivity black = Robolectric.buildActivity(RoomBlackListActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        await(() -> withText(black.getWindow().getDecorView(), "捣蛋鬼") != null);
        tap(withText(black.getWindow().getDecorView(), "移除"));
        await(() -> "已移出黑名单".equals(ShadowToast.getTextOfLatestToast()));
        // The row is gone from the list as well as the toast shown, so the removal reached the
        // list.
        await(() -> withText(black.getWindow().getDecorView(), "捣蛋鬼") == null);
    }

    /** The welcome-tip editor opened while no room is entered (as when the app is restored on it). */
    @Test
    public void welcomeTipEditorWithoutARoom() throws Exception {
        logIn("13900000116");
        // Built with no intent and no room entered; the editor must open with an empty field
        // rather than fail.
        RoomWelcomeTipActivity tip = Robolectric.buildActivity(RoomWelcomeTipActivity.class).setup().get();
        assertEquals("", ((EditText) tip.findViewById(R.id.et_content)).getText().toString());
    }

    @Test
    public void followTheRoomOwnerAndStop() throws Exception {
        long owner = reopen(logIn("13900000103"), 3);
        long uid = switchTo("13900000104");
        showRoom(owner);
        // The same view follows and unfollows: the first tap follows, the second stops following.
        View attention = page().getView().findViewById(R.id.tv_room_master_attention);
        tap(attention);
        // Checked on the server's social module, not on the screen, so the request must have
        // arrived.
        await(() -> server.module(SocialApi.class).isFollowing(uid, owner));
        await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));

        tap(attention);
        await(() -> !server.module(SocialApi.class).isFollowing(uid, owner));
        await(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shareMyRoomAsAPosterAndInviteAFan() throws Exception {
        long fan = logIn("13900000105");
        long owner = switchTo("13900000106");
        // The fan follows the owner on the server before the room opens, so the invite list has
        // one fan to invite.
        server.module(SocialApi.class).follow(fan, owner, true);
        showRoom(reopen(owner, 3));
        View share = page().getView().findViewById(R.id.iv_room_share);

        tap(share);
        // The first share tap opens a dialog whose picture entry opens the poster; the poster is
        // then the latest dialog.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_picture_share));
        Dialog poster = ShadowDialog.getLatestDialog();
        assertTrue(poster instanceof ShareRoomPictureDialog);
        assertEquals(AvRoomDataManager.get().mCurrentRoomInfo.getTitle(),
                ((TextView) poster.findViewById(R.id.tv_room_name)).getText().toString());
        // The QR code is drawn later than the dialog itself, so its image is awaited.
        await(() -> ((ImageView) poster.findViewById(R.id.iv_qr_code)).getDrawable() != null);
        // Dismissed so the next tap's dialog is the one getLatestDialog returns.
        poster.dismiss();

        tap(share);
        // The second tap on the same share view opens a different dialog type, whose invite entry
        // starts the fan list.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RoomShareDialog2);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_invite_friend));
        Intent invite = shadowOf(activity).getNextStartedActivity();
        ShareFansActivity fans = Robolectric.buildActivity(ShareFansActivity.class, invite).setup().get();
        await(() -> withText(fans.getWindow().getDecorView(), "邀请") != null);
        tap(withText(fans.getWindow().getDecorView(), "邀请"));
        await(() -> "邀请已发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cpRoomQueuesOnTheOwnersWordAndAVisitorChatsFromAChair() throws Exception {
        long owner = logIn("13900000107");
        // Type 4 makes a CP room: the page stays RoomMainFragment while its content is
        // CPRoomFragment.
        Fragment ownersBody = showRoom(reopen(owner, 4));
        assertTrue(page() instanceof RoomMainFragment);
        assertTrue(ownersBody instanceof CPRoomFragment);
        await(() -> AvRoomDataManager.get().getMicPosition(owner) == -1);
        // The owner's chair menu: ordinary users must queue (排麦) to go up.
        tap(firstChair(ownersBody).getChildAt(0));
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "设为需要申请上麦"));
        await(() -> AvRoomDataManager.get().mCurrentRoomInfo.getQueueUpSwitch() == 1);

        long uid = switchTo("13900000108");
        // The nick is set in the store before the visitor enters, so the chair later shows it.
        server.store.byUid(uid).info.put("nick", "小明");
        Fragment body = showRoom(owner);
        await(() -> withText(body.getView(), "排麦") != null && withText(body.getView(), "排麦").isShown());
        // The room's lookup of its owner, asked on opening, is answered before the owner comes.
        await(RoomJobsTest::noRequestInFlight);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AvRoomDataManager.get().isRoomOwnerOnline());
        // The owner comes back on a phone and sits down: the visitor sees them online.
        Device ownersPhone = device("13900000107", null);
        // Position -1 is the owner's seat; sent with the owner's ticket from the phone, not from
        // the app.
        post(UriProvider.upMicroPhone(), ownersPhone.as("roomId", String.valueOf(room.getRoomId()), "position", "-1"));
        await(() -> AvRoomDataManager.get().isRoomOwnerOnline() && AvRoomDataManager.get().getMicPosition(owner) == -1);
        // A chair's tap queues the visitor (the owner being seated); the owner puts them up.
        ViewGroup firstChair = firstChair(body);
        // With queueing on and the owner seated, the chair tap puts the visitor in the queue
        // rather than on the seat.
        tap(firstChair.getChildAt(0));
        await(() -> AvRoomDataManager.get().checkInMicInlist());
        // The owner's phone names the visitor as targetUid, so the seat change is for the visitor
        // while the request is the owner's.
        post(UriProvider.upMicroPhone(), ownersPhone.as("roomId", String.valueOf(room.getRoomId()),
                "position", "0", "targetUid", String.valueOf(uid)));
        await(() -> AvRoomDataManager.get().getMicPosition(uid) == 0);
        await(() -> withText(firstChair, "小明") != null);

        tap(withText(body.getView(), "说点什么..."));
        ((EditText) body.getView().findViewById(R.id.input_edit)).setText("大家好");
        tap(body.getView().findViewById(R.id.input_send));
        // The public screen's latest row (the list's rows, drawn as the list draws them).
        RecyclerView messages = (RecyclerView) ((ViewGroup) body.getView().findViewById(R.id.message_view)).getChildAt(0);
        await(() -> messages.getAdapter().getItemCount() > 0);
        // The last position holds the newest message, the one just sent.
        RecyclerView.ViewHolder row = row(body.getView(), messages.getAdapter().getItemCount() - 1);
        assertTrue(((TextView) row.itemView).getText().toString().contains("大家好"));
    }

    @Test
    public void privateChatFromTheRoom() throws Exception {
        long owner = logIn("13900000109");
        long friend = switchTo("13900000110");
        // Waits until the IM side has switched accounts, so the message is sent as the friend.
        await(() -> String.valueOf(friend).equals(NimServer.get().currentAccount()));
        NIMClient.getService(MsgService.class).sendMessage(
                MessageBuilder.createTextMessage(String.valueOf(owner), SessionTypeEnum.P2P, "在吗"), false);
        // Back to the owner, who then reopens the room and finds the friend's message.
        switchTo("13900000109");
        await(() -> String.valueOf(owner).equals(NimServer.get().currentAccount()));
        View home = showRoom(reopen(owner, 3)).getView();

        tap(withText(home, "私聊"));
        // The chat dialog is found among the room content's child fragments; get() fails the test
        // if it is absent.
        Fragment chats = content().getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChatDialog).findFirst().get();
        await(() -> chats.getView() != null && chats.getChildFragmentManager().findFragmentById(R.id.fl_container) != null);
        ListView contacts = (ListView) chats.getChildFragmentManager().findFragmentById(R.id.fl_container).getView();
        // Exactly one contact is expected: the friend who wrote.
        await(() -> contacts.getAdapter().getCount() == 1);
        // The row view comes from the adapter, so the click works even if the list has not laid
        // out its rows.
        contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, 0);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opened is a one-to-one chat with the friend's uid as its account.
        assertEquals(String.valueOf(friend), chat.getStringExtra("account"));
    }

    /** Opens uid's room of type (3 party, 4 CP) as the Me tab's "my room" does; its owner's uid. */
    private long reopen(long uid, int type) throws Exception {
        // myRoom.opened is filled once the room is opened, and this method waits on it before
        // recording the room.
        AVRoomActivityTest.MyRoom myRoom = client(new AVRoomActivityTest.MyRoom());
        CoreManager.getCore(IRoomCore.class).reopenRoom(uid, type);
        await(() -> myRoom.opened != null);
        room = myRoom.opened;
        return uid;
    }

    /** phone's user (made the first time, nick given unless null) comes into the room on a device. */
    private Device device(String phone, String nick) throws Exception {
        // An existing account is reused, so a device for the owner's phone acts as the owner;
        // otherwise a new account is made.
        Store.Account account = server.store.byPhone(phone) != null ? server.store.byPhone(phone) : server.store.create(phone);
        if (nick != null) {
            account.info.put("nick", nick);
        }
        // The constructor returns only once the device is in the room, so callers can post for it
        // at once.
        Device device = new Device(server, account, room.getRoomId());
        devices.add(device);
        return device;
    }

    /** Whether the app has no request in flight (their replies then wait on the main looper). */
    static boolean noRequestInFlight() throws Exception {
        // HttpClient keeps its OkHttp client in a private field, read here by reflection.
        Field client = HttpClient.class.getDeclaredField("okHttpClient");
        client.setAccessible(true);
        // Only running calls are counted: zero means every call has finished and its reply, if
        // posted, waits on the main looper.
        return ((OkHttpClient) client.get(HttpClient.getInstance())).dispatcher().runningCallsCount() == 0;
    }

    /** Another user's phone in the room: its own socket to the server, signed in with its own ticket. */
    static class Device {
        final long uid;
        final String ticket;
        final Socket socket;

        Device(AppServer server, Store.Account account, long roomId) throws Exception {
            uid = account.uid;
            ticket = server.store.newTicket(account);
            // The server's HTTP endpoint gives the socket address under data; the Scanner with the
            // \A delimiter reads the whole reply as one token.
            JsonMap address = JsonMap.create(new Scanner(new URL(server.url() + "/im/socket/address").openStream(),
                    "UTF-8").useDelimiter("\\A").next()).getJson("data");
            socket = new Socket(address.getString("host"), address.getInt("port"));
            Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            // Newline-ended JSON requests: login with id 0, then room entry with id 1, both sent
            // before any reply is read.
            out.write("{\"id\":0,\"route\":\"login\",\"req_data\":{\"uid\":" + uid + ",\"ticket\":\"" + ticket + "\"}}\n");
            out.write("{\"id\":1,\"route\":\"enterChatRoom\",\"req_data\":{\"room_id\":" + roomId + "}}\n");
            out.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            // Lines are skipped up to the reply carrying id 1; if the stream ends first, readLine
            // gives null and the constructor fails with a NullPointerException.
            while (!in.readLine().contains("\"id\":1")) {
                // until it is in the room
            }
            // The room's pushes are read and dropped.
            Thread reader = new Thread(() -> {
                try {
                    while (in.readLine() != null) {
                        // dropped
                    }
                } catch (Exception ignored) {
                    // closed
                }
            });
            // A daemon thread does not keep the test JVM alive; closing the socket in leaveRoom
            // makes readLine throw and ends the loop.
            reader.setDaemon(true);
            reader.start();
        }

        /** A request's parameters as this device sends them. */
        String[] as(String... keyValues) {
            // Four slots for uid and ticket, then the caller's pairs: as("roomId", "7",
            // "position", "0") gives uid, its value, ticket, its value, roomId, 7, position, 0,
            // eight entries.
            String[] all = new String[keyValues.length + 4];
            all[0] = "uid";
            all[1] = String.valueOf(uid);
            all[2] = "ticket";
            all[3] = ticket;
            System.arraycopy(keyValues, 0, all, 4, keyValues.length);
            return all;
        }
    }

    /** The user logs out (leaving any room), and phone logs in. */
    private long switchTo(String phone) throws Exception {
        // Logging out alone is followed by exitRoom so the next user does not start inside the
        // previous user's room.
        CoreManager.getCore(IAuthCore.class).logout();
        new AvRoomModel().exitRoom(null);
        return logIn(phone);
    }

    /** The room screen of roomUid as AVRoomActivity.start opens it; the room page's content once shown. */
    private Fragment showRoom(long roomUid) throws Exception {
        // start is given the application context, so the started intent is taken from the
        // application's shadow and the activity is built from it.
        AVRoomActivity.start(RuntimeEnvironment.getApplication(), roomUid);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        activity = Robolectric.buildActivity(AVRoomActivity.class, intent).setup().get();
        // content() is null until the page is added and its content placed, so this polls until
        // both exist.
        await(() -> content() != null && content().getView() != null);
        return content();
    }

    private Fragment page() {
        // The room page is found by its tag; null before the activity adds it.
        return activity.getSupportFragmentManager().findFragmentByTag("room_page");
    }

    private Fragment content() {
        Fragment page = page();
        // Returns null rather than failing while the page is missing or not yet added, so awaits
        // can poll it safely.
        return page == null || !page.isAdded() ? null : page.getChildFragmentManager().findFragmentById(R.id.fm_content);
    }

    /** The room menu, opened from the header's button, once its items are laid out. */
    private View menu() throws Exception {
        // Each call taps the header button again and opens a new menu dialog, so every menu()
        // returns a fresh menu.
        tap(page().getView().findViewById(R.id.iv_room_operate));
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof RoomShareDialog);
        // The function list fills after the dialog shows, so its rows are awaited before any item
        // is looked up by text.
        await(() -> ((RecyclerView) menu.findViewById(R.id.rv_bottom_function)).getChildCount() > 0);
        return menu.getWindow().getDecorView();
    }

    /** The first chair of the CP room's first row of four (mic 0). */
    private static ViewGroup firstChair(Fragment body) {
        // Child 1 of the seat view is the first row of four and its child 0 the first chair; the
        // test code treats child 0 of the seat view as the owner's seat.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) body.getView().findViewById(R.id.micro_view)).getChildAt(1)).getChildAt(0);
    }

    /** Row position of the room's public screen, drawn as the list draws it. */
    private static RecyclerView.ViewHolder row(View body, int position) {
        return row((RecyclerView) ((ViewGroup) body.findViewById(R.id.message_view)).getChildAt(0), position);
    }

    /** Row position of list, drawn as the list draws it. */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // A new holder is created and bound for the position instead of reading the on-screen row,
        // so rows outside the visible area can be read; position must lie within the adapter's
        // count.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(row, position);
        return row;
    }

    /** The first view of type under root, or null. */
    private static <T extends View> T find(View root, Class<T> type) {
        // Pre-order, depth-first: root is checked before its children and children in index order,
        // so the first match in that order wins.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
