package com.talvevex.twxq.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talvevex.twxq.base.activity.BaseMvpActivity;
import com.talvevex.twxq.room.avroom.chatroom.RoomGameFragment;
import com.talvevex.twxq.room.avroom.chatroom.RoomMainFragment;
import com.talvevex.twxq.room.avroom.chatroom.RoomTabBase;
import com.talvevex.twxq.service.FloatWindowService;
import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.callback.ResultCallback;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.model.AvRoomModel;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

/**
 * 房间页
 * The room screen for the room whose owner is the extra "ROOM_UID": it gets the room's info and
 * enters it through the core (unless the user is already in it, e.g. back from the minimized
 * room), then shows the room's page: RoomGameFragment for a party room (type 3), RoomMainFragment
 * for a CP room (type 4). A new intent for another room switches rooms. Leaving the screen leaves
 * the room, unless the room was minimized (AvRoomDataManager's minimize flag set before finishing):
 * then the user stays in it, the floating window shows (hidden again when the room screen is
 * back) and the main screen's floating avatar brings them back.
 */
public class AVRoomActivity extends BaseMvpActivity<BaseMarker, BasePresenter<BaseMarker>> implements BaseMarker {

    private static final String ROOM_UID = "ROOM_UID";
    private static final String TAG_ROOM_PAGE = "room_page";
    /** CP房; any other type is shown as a party room (3) */
    private static final int ROOM_TYPE_CP = 4;

    private final AvRoomModel roomModel = new AvRoomModel();
    private long roomUid;
    /** Set while a room is being entered: leaving the previous room on the way is not a leave. */
    private boolean entering;
    /** Set once the user chose to quit: the room is left before the screen goes. */
    private boolean quitting;

    /**
     * Opens the room of the owner roomUid; when the room screen is already open it switches to that
     * room.
     */
    public static void start(Context context, long roomUid) {
        Intent intent = new Intent(context, AVRoomActivity.class);
        intent.putExtra(ROOM_UID, roomUid);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IMNetEaseManager.get().subscribeChatRoomEventObservable(this::onRoomEvent, this);
        // The room is on screen: the floating window that stood for it goes.
        FloatWindowService.Launcher.dispatchAction("action_view_hide");
        roomUid = getIntent().getLongExtra(ROOM_UID, 0);
        if (roomUid <= 0) {
            toast("房间不存在");
            finish();
            return;
        }
        RoomInfo current = AvRoomDataManager.get().mCurrentRoomInfo;
        if (current != null && current.getUid() == roomUid) {
            // Back in the room the user is in (minimized, or the screen was recreated).
            if (getSupportFragmentManager().findFragmentByTag(TAG_ROOM_PAGE) == null) {
                showRoomPage(current);
            }
        } else {
            enterRoom(roomUid);
        }
    }

    /**
     * Another room: the page of the current one hears the intent (it lets go of that room's views),
     * goes, and the new room is entered. The same room only comes to the front.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        long newRoomUid = intent.getLongExtra(ROOM_UID, 0);
        RoomInfo current = AvRoomDataManager.get().mCurrentRoomInfo;
        if (newRoomUid <= 0 || (current != null && current.getUid() == newRoomUid)) {
            return;
        }
        setIntent(intent);
        roomUid = newRoomUid;
        Fragment page = getSupportFragmentManager().findFragmentByTag(TAG_ROOM_PAGE);
        if (page != null) {
            // The pages compare the intent's room with the current one, so only while there is one.
            if (current != null && page instanceof RoomTabBase) {
                ((RoomTabBase) page).onNewIntent(intent);
            }
            getSupportFragmentManager().beginTransaction().remove(page).commitNowAllowingStateLoss();
        }
        enterRoom(newRoomUid);
    }

    private void enterRoom(long uid) {
        entering = true;
        showLoading();
        roomModel.getRoomInfo(uid, new ResultCallback<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo roomInfo) {
                if (isFinishing()) {
                    entering = false;
                    return;
                }
                if (roomInfo == null) {
                    onEnterFail("房间不存在");
                    return;
                }
                roomModel.enterRoom(roomInfo, new ResultCallback<RoomInfo>() {
                    @Override
                    public void onSuccess(RoomInfo entered) {
                        entering = false;
                        hideLoading();
                        if (isFinishing()) {
                            return;
                        }
                        showRoomPage(entered);
                        // Entered: the page, now up, takes it (the owner takes the owner's seat).
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(1));
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        onEnterFail(msg);
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                onEnterFail(msg);
            }
        });
    }

    private void onEnterFail(String msg) {
        entering = false;
        hideLoading();
        toast(msg == null ? "进入房间失败" : msg);
        finish();
    }

    /** The page for the room's type (its content page up and listening), then the room's banners. */
    private void showRoomPage(RoomInfo roomInfo) {
        RoomTabBase page = roomInfo.getType() == ROOM_TYPE_CP
                ? RoomMainFragment.newInstance(roomInfo.getUid())
                : RoomGameFragment.newInstance(roomInfo.getUid());
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, page, TAG_ROOM_PAGE)
                .commitNowAllowingStateLoss();
        loadActionDialogs();
    }

    /** The activities shown in the room's banner. */
    private void loadActionDialogs() {
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = RequestParams.create();
        params.put("type", "1");
        params.put("uid", String.valueOf(authCore.getCurrentUid()));
        params.put("ticket", authCore.getTicket());
        HttpClient.getInstance().get(UriProvider.getActivityQuery(), params,
                new HttpClient.ResponseCallback<ServiceResult<List<ActionDialogInfo>>>() {
                    @Override
                    public void onResponse(ServiceResult<List<ActionDialogInfo>> response) {
                        Fragment page = getSupportFragmentManager().findFragmentByTag(TAG_ROOM_PAGE);
                        if (response != null && response.isSuccess() && page instanceof RoomTabBase) {
                            ((RoomTabBase) page).setActionDialogs(response.getData());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }

    /**
     * 2: the user was put out of the room (3: kicked, 1: the room closed); 20: the user left it
     * from elsewhere (e.g. the main screen's floating avatar). Either way the screen goes.
     */
    private void onRoomEvent(RoomEvent event) {
        if (event == null || isFinishing()) {
            return;
        }
        if (event.getEvent() == 2) {
            toast(event.getReason_no() == 3 ? "您已被管理员踢出房间" : "房间已关闭");
            finish();
        } else if (event.getEvent() == 20 && !entering && !quitting) {
            finish();
        }
    }

    /** 退出房间: leaves the room, then the screen. */
    public void quitRoom() {
        quitting = true;
        roomModel.exitRoom(new ResultCallback<String>() {
            @Override
            public void onSuccess(String roomId) {
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                finish();
            }
        });
    }

    /** Results of screens the room's pages opened (抱上麦 ...) go to the page. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment page = getSupportFragmentManager().findFragmentByTag(TAG_ROOM_PAGE);
        if (page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen leaves the room unless it was minimized.
        if (isFinishing() && !quitting && !AvRoomDataManager.get().isMinimize()
                && AvRoomDataManager.get().mCurrentRoomInfo != null) {
            roomModel.exitRoom(null);
        } else if (isFinishing() && AvRoomDataManager.get().isMinimize()) {
            FloatWindowService.Launcher.dispatchAction("action_view_show");
        }
        super.onDestroy();
    }
}
