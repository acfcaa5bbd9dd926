/*
 * Drives the room core, room model, presenters and IM manager against a test server, covering
 * opening and entering a room, taking mic seats, sending text and gifts, and the refusal codes
 * these paths report. Screen is registered as a core client and captures IRoomCore and IIMRoomCore
 * callbacks into fields and one event list. Result records the outcome of a ResultCallback. Tests
 * log in by SMS through logIn, open a room with openRoom, then call enter, which fetches the room
 * info before entering with it. leaveRoom exits any room and disconnects the reused socket after
 * each test.
 */
package com.pelridor.xchat_core.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelridor.erban.libcommon.callback.ResultCallback;
import com.pelridor.xchat_core.ServerTest;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.gift.GiftReceiveInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.im.custom.bean.GiftAttachment;
import com.pelridor.xchat_core.im.room.IIMRoomCoreClient;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.ReUsedSocketManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.manager.RtcEngineManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.model.AvRoomModel;
import com.pelridor.xchat_core.room.presenter.CPRoomPresenter;
import com.pelridor.xchat_core.room.presenter.HomePartyPresenter;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.im.IMProCallBack;
import com.pelridor.xchat_framework.im.IMReportBean;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import server.AccountApi;
import server.GiftApi;

public class RoomCoreTest extends ServerTest {

    public static class Screen {
        final List<Object> events = new ArrayList<>();
        RoomInfo opened;
        /**
         * Stays 0 until onOpenRoomFail runs, which is why tests await it becoming nonzero.
         */
        int openFailCode;

        @CoreEvent(coreClientClass = IRoomCoreClient.class)
        public void onGetMyRoomInfo(RoomInfo roomInfo, int roomType) {
            events.add(roomInfo == null ? "no room" : roomInfo);
        }

        @CoreEvent(coreClientClass = IRoomCoreClient.class)
        public void onOpenRoom(RoomInfo roomInfo) {
            opened = roomInfo;
        }

        @CoreEvent(coreClientClass = IRoomCoreClient.class)
        public void onOpenRoomFail(int code, String errorMsg) {
            openFailCode = code;
        }

        @CoreEvent(coreClientClass = IRoomCoreClient.class)
        public void onGetUserRoom(RoomInfo roomInfo) {
            events.add(roomInfo);
        }

        @CoreEvent(coreClientClass = IIMRoomCoreClient.class)
        public void onSendRoomMessageSuccess(ChatRoomMessage message) {
            events.add(message);
        }
    }

    /**
     * done turns true on either outcome, so awaiting done works for success and failure alike. On
     * failure data stays null, and on success code stays 0.
     */
    static class Result<T> implements ResultCallback<T> {
        boolean done;
        T data;
        int code;

        @Override
        public void onSuccess(T t) {
            data = t;
            done = true;
        }

        @Override
        public void onFail(int code, String msg) {
            this.code = code;
            done = true;
        }
    }

    private Screen screen;

    @After
    public void leaveRoom() {
        // Runs after each test whether it passed or failed. exitRoom gets a null callback because
        // nothing waits on it.
        new AvRoomModel().exitRoom(null);
        ReUsedSocketManager.get().disconnect();
    }

    /** Logs in with an SMS code (a new account for a new phone). */
    private long logIn(String phone) throws Exception {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        auth.requestSMSCode(phone, IAuthCore.SMS_TYPE_LOGIN);
        // The test server keeps the last SMS code sent to each phone. Waiting for it to appear
        // keeps smsCodeLogin from running before a code exists.
        await(() -> server.module(AccountApi.class).lastCode(phone) != null);
        auth.smsCodeLogin(phone, server.module(AccountApi.class).lastCode(phone));
        // Login counts as done only when the server has an account for the phone and the client's
        // ticket equals the one stored there. For a new phone, this also means the account now
        // exists.
        await(() -> server.store.byPhone(phone) != null && auth.getTicket().equals(server.store.byPhone(phone).ticket));
        // Read after the wait, so this is the uid of the account that just logged in.
        return auth.getCurrentUid();
    }

    private RoomInfo openRoom(long uid) throws Exception {
        // The Screen is registered at most once per test and then reused, so calling openRoom
        // again adds no further client.
        screen = screen == null ? client(new Screen()) : screen;
        // Cleared first so the await below sees this call's onOpenRoom and not one from an earlier
        // call.
        screen.opened = null;
        CoreManager.getCore(IRoomCore.class).reopenRoom(uid, 3);
        await(() -> screen.opened != null);
        return screen.opened;
    }

    /** Enters the room of roomUid as the room screen does: its info, then the room. */
    private Result<RoomInfo> enter(long roomUid) throws Exception {
        AvRoomModel model = new AvRoomModel();
        Result<RoomInfo> info = new Result<>();
        // getRoomInfo must finish before enterRoom, because enterRoom takes the fetched RoomInfo.
        // If the lookup fails, info.data stays null and that null is passed on.
        model.getRoomInfo(roomUid, info);
        await(() -> info.done);
        Result<RoomInfo> entered = new Result<>();
        model.enterRoom(info.data, entered);
        await(() -> entered.done);
        // The whole Result is returned so callers can read either the entered room or the refusal
        // code.
        return entered;
    }

    @Test
    public void openMyRoomAndEnterIt() throws Exception {
        long uid = logIn("13900000001");
        screen = client(new Screen());
        // A fresh account has no room yet, so onGetMyRoomInfo gets null and Screen records "no
        // room".
        CoreManager.getCore(IRoomCore.class).requestMyRoomInfo(3);
        await(() -> screen.events.contains("no room"));

        RoomInfo room = openRoom(uid);
        assertEquals(uid, room.getUid());
        assertEquals(room.getRoomId(), enter(uid).data.getRoomId());
        assertEquals(room.getRoomId(), AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
        assertTrue(AvRoomDataManager.get().isRoomOwner());
        // Once the owner has entered, the mic queue map holds 9 entries.
        assertEquals(9, AvRoomDataManager.get().mMicQueueMemberMap.size());

        // The server has the user in the room.
        screen.events.clear();
        // events was cleared just before, so the first onGetUserRoom result lands at index 0.
        CoreManager.getCore(IRoomCore.class).getUserRoom(uid);
        await(() -> !screen.events.isEmpty());
        assertEquals(room.getRoomId(), ((RoomInfo) screen.events.get(0)).getRoomId());
    }

    @Test
    public void takeAMicSeatAndSeeTheQueueChange() throws Exception {
        long owner = logIn("13900000001");
        openRoom(owner);
        enter(owner);
        // The owner logs out (the screen leaves the room) and another user logs in.
        CoreManager.getCore(IAuthCore.class).logout();
        new AvRoomModel().exitRoom(null);
        long uid = logIn("13900000002");
        enter(owner);
        // Before clicking any seat, the second user's mic position reads -2.
        assertEquals(-2, AvRoomDataManager.get().getMicPosition(uid));
        List<RoomEvent> events = new ArrayList<>();
        // Subscribed before the click so the event pushed in response is not missed, and disposed
        // once the position reads 2.
        Disposable subscription = IMNetEaseManager.get().getChatRoomEventObservable().subscribe(events::add);

        new HomePartyPresenter().microPhonePositionClick(2);
        await(() -> AvRoomDataManager.get().getMicPosition(uid) == 2);
        subscription.dispose();
        // Looks for an event with code 9 at position 2 whose account is this uid in decimal. After
        // taking the seat, the RTC engine must not be in the audience role.
        assertTrue(events.stream().anyMatch(e -> e.getEvent() == 9 && e.getMicPosition() == 2
                && String.valueOf(uid).equals(e.getAccount())));
        assertFalse(RtcEngineManager.get().isAudienceRole());
    }

    @Test
    public void theQueuesPutUpTakesTheFirstFreeSeat() throws Exception {
        long owner = logIn("13900000001");
        openRoom(owner);
        enter(owner);
        CoreManager.getCore(IAuthCore.class).logout();
        new AvRoomModel().exitRoom(null);
        long uid = logIn("13900000002");
        enter(owner);
        // With every seat free, the first free position is 0. Once this user takes seat 0 through
        // CPRoomPresenter, it becomes 1.
        assertEquals(0, AvRoomDataManager.get().findFreeMicPosition());

        new CPRoomPresenter<>().microPhonePositionClick(0);
        await(() -> AvRoomDataManager.get().getMicPosition(uid) == 0);
        assertEquals(1, AvRoomDataManager.get().findFreeMicPosition());
    }

    @Test
    public void sendARoomMessageThatReachesTheRoomsObserver() throws Exception {
        long uid = logIn("13900000001");
        openRoom(uid);
        enter(uid);
        List<ChatRoomMessage> received = new ArrayList<>();
        // The flowable emits lists of messages, hence addAll.
        Disposable subscription = IMNetEaseManager.get().getChatRoomMsgFlowable().subscribe(received::addAll);

        new HomePartyPresenter().sendTextMsg("大家好");
        await(() -> !received.isEmpty());
        subscription.dispose();
        assertEquals("大家好", received.get(0).getContent());
        // The sender's account string is its uid written in decimal.
        assertEquals(String.valueOf(uid), received.get(0).getMember().getAccount());
    }

    @Test
    public void aGiftSentInTheRoomReachesTheRoomsObserver() throws Exception {
        long uid = logIn("13900000001");
        openRoom(uid);
        enter(uid);
        List<ChatRoomMessage> received = new ArrayList<>();
        Disposable subscription = IMNetEaseManager.get().getChatRoomMsgFlowable().subscribe(received::addAll);

        // The 2 and the 3 given here reappear below as the gift id and gift number the received
        // attachment must carry.
        server.module(GiftApi.class).addToBackpack(uid, 2, 3);
        CoreManager.getCore(IGiftCore.class).sendRoomGift(2, uid, uid, 3, 20, GiftApi.SEND_FROM_BACKPACK);
        await(() -> !received.isEmpty());
        subscription.dispose();
        // The attachment's first value must be 3 before it is cast to GiftAttachment to read the
        // gift details.
        assertEquals(3, received.get(0).getAttachment().getFirst());
        GiftReceiveInfo info = ((GiftAttachment) received.get(0).getAttachment()).getGiftRecieveInfo();
        assertEquals(2, info.getGiftId());
        assertEquals(3, info.getGiftNum());
    }

    @Test
    public void refusalsReachTheCallers() throws Exception {
        screen = client(new Screen());
        CoreManager.getCore(IAuthCore.class).logout();
        // With nobody logged in, reopening a room is refused, and onOpenRoomFail reports 401.
        CoreManager.getCore(IRoomCore.class).reopenRoom(90001, 3);
        await(() -> screen.openFailCode != 0);
        assertEquals(401, screen.openFailCode);

        logIn("13900000001");
        // Built locally with a room id that the test server answers with 404. The failed entry
        // must leave no current room set.
        RoomInfo closed = new RoomInfo(3);
        closed.setRoomId(424242);
        Result<RoomInfo> entered = new Result<>();
        new AvRoomModel().enterRoom(closed, entered);
        await(() -> entered.done);
        assertEquals(404, entered.code);
        assertNull(AvRoomDataManager.get().mCurrentRoomInfo);

        // A one-element array, because the anonymous callback cannot assign a local variable; -1
        // means no answer yet. A success report carries errno in its data and an error passes the
        // code directly, and 403 is expected either way.
        int[] errno = {-1};
        IMNetEaseManager.get().sendTextMsg(424242, "hi", new IMProCallBack() {
            @Override
            public void onSuccessPro(IMReportBean report) {
                errno[0] = report.getReportData().errno;
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                errno[0] = errorCode;
            }
        });
        await(() -> errno[0] != -1);
        assertEquals(403, errno[0]);
        // The refused message must never reach Screen through onSendRoomMessageSuccess.
        assertFalse(screen.events.stream().anyMatch(e -> e instanceof ChatRoomMessage));
    }
}
