package com.pelridor.xchat_core.manager;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

import com.google.gson.Gson;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.im.custom.bean.CustomAttachment;
import com.pelridor.xchat_core.im.custom.bean.ExploringTheMoonAttachment;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachParser;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;
import com.pelridor.xchat_core.im.custom.bean.RedPacketAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomCharmAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomNoticeSendGiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomSystemNoticeAttachment;
import com.pelridor.xchat_core.im.room.IIMRoomCoreClient;
import com.pelridor.xchat_core.room.IRoomCoreClient;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.lotterybox.ILotteryBoxClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.im.IMProCallBack;
import com.pelridor.xchat_framework.im.IMReportBean;
import com.pelridor.xchat_framework.util.util.JsonMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.subjects.PublishSubject;

/**
 * The messages and events of the room the user is in. Room messages come as the socket's
 * "sendMessageReport" pushes (see {@link ReUsedSocketManager}): each is kept in {@link #messages}
 * (from entering the room until leaving it) and handed to the message stream; a charm update also
 * goes out as room event 49, a full-server notice to {@link IRoomCoreClient}, a full moon rocket to
 * {@link ILotteryBoxClient}. Room events ({@link RoomEvent}) go through the event stream. Both
 * streams run on the main thread.
 */
public class IMNetEaseManager {

    private static final String ROUTE_ROOM_MESSAGE = "sendMessageReport";
    /** The attachment type of a room text message; its data holds the text as content. */
    private static final int TYPE_TEXT = 1;

    private static volatile IMNetEaseManager instance;

    /** The current room's messages, the oldest first. */
    public final List<ChatRoomMessage> messages = new ArrayList<>();

    private final PublishSubject<RoomEvent> roomEvents = PublishSubject.create();
    private final PublishProcessor<List<ChatRoomMessage>> roomMessages = PublishProcessor.create();
    private final Gson gson = new Gson();

    public static IMNetEaseManager get() {
        if (instance == null) {
            synchronized (IMNetEaseManager.class) {
                if (instance == null) {
                    instance = new IMNetEaseManager();
                }
            }
        }
        return instance;
    }

    private IMNetEaseManager() {
        ReUsedSocketManager.get().addIMNoticeMsgListener(new ReUsedSocketManager.IMNoticeMsgListener() {
            @Override
            public void onNotice(String route, JsonMap data) {
                if (ROUTE_ROOM_MESSAGE.equals(route)) {
                    onRoomMessage(data);
                }
            }
        });
        roomEvents.subscribe(new Consumer<RoomEvent>() {
            @Override
            public void accept(RoomEvent event) {
                // 2: put out of the room, 20: left it
                if (event != null && (event.getEvent() == 2 || event.getEvent() == 20)) {
                    messages.clear();
                }
            }
        });
    }

    /** The room events; onNext sends one (on the main thread). */
    public PublishSubject<RoomEvent> getChatRoomEventObservable() {
        return roomEvents;
    }

    /** The room's messages as they arrive, a list at a time. */
    public Flowable<List<ChatRoomMessage>> getChatRoomMsgFlowable() {
        return roomMessages;
    }

    /** Subscribes consumer to the room events until owner (an activity or fragment) is destroyed. */
    public void subscribeChatRoomEventObservable(Consumer<RoomEvent> consumer, Object owner) {
        bind(roomEvents.subscribe(consumer), owner);
    }

    /** Subscribes consumer to the room messages until owner (an activity or fragment) is destroyed. */
    public void subscribeChatRoomMsgFlowable(Consumer<List<ChatRoomMessage>> consumer, Object owner) {
        bind(roomMessages.subscribe(consumer), owner);
    }

    private static void bind(final Disposable disposable, Object owner) {
        if (!(owner instanceof LifecycleOwner)) {
            return;
        }
        Lifecycle lifecycle = ((LifecycleOwner) owner).getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            disposable.dispose();
        } else {
            lifecycle.addObserver(new DisposeOnDestroy(disposable));
        }
    }

    public static class DisposeOnDestroy implements LifecycleObserver {

        private final Disposable disposable;

        DisposeOnDestroy(Disposable disposable) {
            this.disposable = disposable;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            disposable.dispose();
        }
    }

    /**
     * Sends text to the room roomId. The room gets it (the user too) as a message with the text as
     * content; on success {@link IIMRoomCoreClient} hears onSendRoomMessageSuccess. The callback
     * gets the server's report (errno 0: sent) or the error.
     */
    public void sendTextMsg(long roomId, String text, final IMProCallBack callBack) {
        JsonMap data = new JsonMap();
        data.put("content", text);
        JsonMap custom = new JsonMap();
        custom.put("first", TYPE_TEXT);
        custom.put("second", TYPE_TEXT);
        custom.put("data", data);
        final ChatRoomMessage message = new ChatRoomMessage();
        message.setRoute(ROUTE_ROOM_MESSAGE);
        message.setRoom_id(String.valueOf(roomId));
        message.setContent(text);
        message.setAttachment(new IMCustomAttachment(TYPE_TEXT, TYPE_TEXT));
        message.setMember(myself());
        ReUsedSocketManager.get().sendCustomMessage(roomId, custom, new IMProCallBack() {
            @Override
            public void onSuccessPro(IMReportBean imReportBean) {
                if (imReportBean.getReportData().errno == 0) {
                    CoreManager.notifyClients(IIMRoomCoreClient.class, "onSendRoomMessageSuccess", message);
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

    /**
     * Tells the current room about a change of its settings by uid: second 153/154 the public
     * screen opened/closed, 155/156 gift effects on/off, 157/158 car effects on/off (micPosition -1
     * when no seat is concerned).
     */
    public void systemNotificationBySdk(long uid, int second, int micPosition) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        RoomSystemNoticeAttachment attachment = new RoomSystemNoticeAttachment(second, uid, micPosition);
        ReUsedSocketManager.get().sendCustomMessage(roomInfo.getRoomId(), JsonMap.create(attachment.toJson(true)), null);
    }

    private IMChatRoomMember myself() {
        IMChatRoomMember member = new IMChatRoomMember();
        member.setAccount(String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        if (userInfo != null) {
            member.setNick(userInfo.getNick());
            member.setAvatar(userInfo.getAvatar());
        }
        return member;
    }

    /** A room message push: {room_id, custom: the attachment's JSON, member: the sender}. */
    private void onRoomMessage(JsonMap data) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        JsonMap custom = data.getJson("custom");
        if (roomInfo == null || custom == null || data.getLong("room_id") != roomInfo.getRoomId()) {
            return;
        }
        CustomAttachment parsed = IMCustomAttachParser.parse(custom.toString());
        if (!(parsed instanceof IMCustomAttachment)) {
            return;
        }
        IMCustomAttachment attachment = (IMCustomAttachment) parsed;
        ChatRoomMessage message = new ChatRoomMessage();
        message.setRoute(ROUTE_ROOM_MESSAGE);
        message.setRoom_id(String.valueOf(roomInfo.getRoomId()));
        message.setAttachment(attachment);
        JsonMap attachData = custom.getJson("data");
        if (attachment.getFirst() == TYPE_TEXT && attachData != null) {
            message.setContent(attachData.getString("content"));
        }
        JsonMap member = data.getJson("member");
        if (member != null) {
            message.setMember(gson.fromJson(member.toString(), IMChatRoomMember.class));
        }
        messages.add(message);
        roomMessages.onNext(Collections.singletonList(message));

        if (attachment instanceof RoomCharmAttachment) {
            RoomCharmAttachment charm = (RoomCharmAttachment) attachment;
            if (charm.getTimestamps() > AvRoomDataManager.get().getCharmTimestamps()) {
                AvRoomDataManager.get().setmMicCharmInfo(charm.getLatestCharm());
            }
            roomEvents.onNext(new RoomEvent().setEvent(49).setRoomCharmAttachment(charm));
        } else if (attachment instanceof RoomNoticeSendGiftAttachment || attachment instanceof RedPacketAttachment) {
            CoreManager.notifyClients(IRoomCoreClient.class, "onGetRoomNoticeMessage", attachment);
        } else if (attachment instanceof ExploringTheMoonAttachment) {
            CoreManager.notifyClients(ILotteryBoxClient.class, "onReceiveMsgFullEnergy", attachment);
        }
    }
}
