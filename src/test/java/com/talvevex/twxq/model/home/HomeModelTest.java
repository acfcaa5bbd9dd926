/*
 * Checks HomeModel's three home requests after two users have each opened a party room, one put
 * into a category and one left out of all. openRoom logs a user in by SMS code, waits for the
 * room-open event, then sets the room's tag through RoomSettingModel and confirms the tag from the
 * reply. The test then fires the hot list, tab list and category-room requests together and waits
 * for all three replies. Finally it checks which rooms and tabs each one holds.
 */
package com.talvevex.twxq.model.home;

import static org.junit.Assert.assertEquals;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.ServerTest;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.home.HomeInfo;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.IRoomCoreClient;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.model.RoomSettingModel;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import org.junit.Test;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import server.AccountApi;

public class HomeModelTest extends ServerTest {

    /** A reply kept for the test; the subclass's type argument tells HttpClient what to parse. */
    abstract static class Reply<T> extends HttpClient.ResponseCallback<ServiceResult<T>> {
        /**
         * Stays null until onResponse runs; tests poll it through await, so null means still
         * pending.
         */
        ServiceResult<T> result;

        @Override
        public void onResponse(ServiceResult<T> response) {
            result = response;
        }

        @Override
        public void onError(Exception e) {
            // A failed request becomes an AssertionError instead of leaving result null, which
            // would only look like a slow reply.
            throw new AssertionError(e);
        }
    }

    /**
     * Registered through client(...) so that the room core's open-room event lands in opened.
     */
    public static class Screen {
        RoomInfo opened;

        @CoreEvent(coreClientClass = IRoomCoreClient.class)
        public void onOpenRoom(RoomInfo roomInfo) {
            opened = roomInfo;
        }
    }

    /** A user logs in with an SMS code and opens a party room, put in the category tagId (0: none). */
    private long openRoom(String phone, String tag, int tagId) throws Exception {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        auth.requestSMSCode(phone, IAuthCore.SMS_TYPE_LOGIN);
        // The code is read back from the server's account module once the server has stored it, so
        // no real message is needed.
        await(() -> server.module(AccountApi.class).lastCode(phone) != null);
        auth.smsCodeLogin(phone, server.module(AccountApi.class).lastCode(phone));
        // Login is done only when the client's ticket equals the one the server stored for the
        // phone; the account merely existing does not show the client holds its ticket.
        await(() -> server.store.byPhone(phone) != null && auth.getTicket().equals(server.store.byPhone(phone).ticket));
        long uid = auth.getCurrentUid();
        Screen screen = client(new Screen());
        // Opened with the same type argument, 3, that the room screen tests use for a user's own
        // room.
        CoreManager.getCore(IRoomCore.class).reopenRoom(uid, 3);
        await(() -> screen.opened != null);
        // Reply is abstract, so each use is an empty anonymous subclass.
        Reply<RoomInfo> updated = new Reply<RoomInfo>() { };
        new RoomSettingModel().updateRoomInfo(null, null, null, tag, tagId, uid, auth.getTicket(), null, 0, 0, updated);
        await(() -> updated.result != null);
        // The saved room comes back in the reply, so its tag id confirms the category took before
        // any home list is read.
        assertEquals(tagId, updated.result.getData().getTagId());
        return uid;
    }

    @Test
    public void loadHomeInfoAndACategorysRooms() throws Exception {
        long chat = openRoom("13900000011", "聊天", 2);
        // A null tag with tagId 0 keeps this second room out of every category.
        long other = openRoom("13900000012", null, 0);
        HomeModel model = new HomeModel();

        Reply<HomeInfo> hot = new Reply<HomeInfo>() { };
        // The three requests run at once; each Reply holds its own result, and all three are
        // awaited together.
        model.getHomeInfo(1, hot);
        Reply<List<TabInfo>> tabs = new Reply<List<TabInfo>>() { };
        model.getTabs(tabs);
        Reply<List<HomeRoom>> rooms = new Reply<List<HomeRoom>>() { };
        // 2 is the tagId given to the first room.
        model.getHomeRooms(2, 1, rooms);
        await(() -> hot.result != null && tabs.result != null && rooms.result != null);

        // Owners are compared as a set, so the order of the hot list does not matter.
        Set<Long> hotOwners = hot.result.getData().listRoom.stream().map(RoomInfo::getUid).collect(Collectors.toSet());
        // The hot list holds both rooms whatever their tag.
        assertEquals(Set.of(chat, other), hotOwners);
        // Exactly one tab is expected, named with the tag text set on the first room.
        assertEquals(1, tabs.result.getData().size());
        assertEquals("聊天", tabs.result.getData().get(0).getName());
        // The untagged room is left out of category 2, leaving only the first room.
        assertEquals(1, rooms.result.getData().size());
        assertEquals(chat, rooms.result.getData().get(0).getUid());
    }
}
