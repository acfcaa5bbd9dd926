/*
 * Walks the owner's own room screen through opening, minimizing and coming back. The room is
 * opened through IRoomCore and its open event caught by MyRoom; AVRoomActivity is then built from
 * the intent its start method queued. The test checks the mic seat grid and online count, and
 * minimizes from the room menu. The floating-window service is told to show on minimize and to
 * hide again when the screen returns. leaveRoom exits the room and drops the reused socket after
 * each test.
 */
package com.talvevex.twxq.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.ReUsedSocketManager;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.IRoomCoreClient;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.model.AvRoomModel;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ScreenTest;
import com.talvevex.twxq.room.avroom.adapter.MicroAdapter;
import com.talvevex.twxq.room.avroom.chatroom.RoomGameFragment;
import com.talvevex.twxq.room.avroom.widget.MicroView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

public class AVRoomActivityTest extends ScreenTest {

    /**
     * Public so other room tests can reuse it to wait for a room to open; opened keeps the
     * RoomInfo of the latest open event.
     */
    public static class MyRoom {
        public RoomInfo opened;

        @CoreEvent(coreClientClass = IRoomCoreClient.class)
        public void onOpenRoom(RoomInfo roomInfo) {
            opened = roomInfo;
        }
    }

    @After
    public void leaveRoom() {
        // Runs after every test, pass or fail, so room state held by the shared managers and the
        // socket does not carry into the next test.
        new AvRoomModel().exitRoom(null);
        ReUsedSocketManager.get().disconnect();
    }

    @Test
    public void myRoomOpensWithItsMicSeatsMinimizesAndComesBack() throws Exception {
        // Reports overlay drawing as allowed for the app before the room screen starts.
        ShadowSettings.setCanDrawOverlays(true);
        long uid = logIn("13900000001");
        // "My room" on the Me tab: the room is opened, then MainActivity starts the room screen.
        MyRoom myRoom = client(new MyRoom());
        CoreManager.getCore(IRoomCore.class).reopenRoom(uid, 3);
        await(() -> myRoom.opened != null);
        // start only queues the intent on the shadow application; building the activity from it by
        // hand runs Robolectric's full setup through resume.
        AVRoomActivity.start(RuntimeEnvironment.getApplication(), myRoom.opened.getUid());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        ActivityController<AVRoomActivity> controller = Robolectric.buildActivity(AVRoomActivity.class, intent).setup();
        AVRoomActivity activity = controller.get();
        // Entering the room sends the hide action to the floating-window service.
        assertEquals("action_view_hide", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("room_page") != null);
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("room_page");
        assertTrue(page instanceof RoomGameFragment);
        await(() -> page.getView() != null && page.getView().findViewById(R.id.micro_view) != null);
        MicroView seats = page.getView().findViewById(R.id.micro_view);
        // The owner's row and the eight mics are laid out in the grid.
        await(() -> seats.getChildCount() == 9);
        // The first cell holds the owner's view holder type, which differs from the mic cells'
        // type.
        assertTrue(seats.getChildViewHolder(seats.getChildAt(0)) instanceof MicroAdapter.BossViewHolder);
        // Only the owner is in the room, so the count reads 1.
        assertEquals("在线:1", ((android.widget.TextView) page.getView().findViewById(R.id.tv_online_num)).getText().toString());

        // Minimized from the room menu: the user stays in the room, the floating window shows.
        tap(page.getView().findViewById(R.id.iv_room_operate));
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        await(() -> withText(menu, "最小化") != null);
        tap(withText(menu, "最小化"));
        // The test drives the lifecycle itself, tearing the screen down as the system would after
        // minimizing.
        controller.pause().stop().destroy();
        assertEquals("action_view_show", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
        // The current room stays in AvRoomDataManager after the screen is gone.
        assertEquals(uid, AvRoomDataManager.get().mCurrentRoomInfo.getUid());
        // Back (the main screen's floating avatar opens the room again): the window goes.
        AVRoomActivity.start(RuntimeEnvironment.getApplication(), uid);
        // Each start queues a fresh intent, and getNextStartedActivity takes it off the queue.
        AVRoomActivity back = Robolectric.buildActivity(AVRoomActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Coming back sends the hide action again.
        assertEquals("action_view_hide", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
        assertTrue(back.getSupportFragmentManager().findFragmentByTag("room_page") instanceof RoomGameFragment);
    }
}
