/*
 * Drives mic PK save, vote and cancel through IPkCore in a room that the owner reopens before each
 * test. IPKCoreClient callbacks append one line per outcome to Screen.events. save and vote each
 * return the line that their call added. Later calls in a test rely on the state the earlier ones
 * left on the server, such as a saved PK or a vote already cast.
 */
package com.pelridor.xchat_core.pk;

import static com.pelridor.xchat_core.pk.bean.MultiplePkVoteInfo.PK_TYPE_PERSON_NUM;
import static org.junit.Assert.assertEquals;

import com.pelridor.xchat_core.SignedInTest;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.IRoomCoreClient;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PkCoreTest extends SignedInTest {

    public static class Screen {
        /**
         * Each entry is "saved", "voted", "cancelled", or "save: …"/"vote: …" followed by the
         * server's message.
         */
        final List<String> events = new ArrayList<>();
        RoomInfo room;

        @CoreEvent(coreClientClass = IRoomCoreClient.class)
        public void onOpenRoom(RoomInfo roomInfo) {
            room = roomInfo;
        }

        @CoreEvent(coreClientClass = IPKCoreClient.class)
        public void onMicPkSaveSuccess() {
            events.add("saved");
        }

        @CoreEvent(coreClientClass = IPKCoreClient.class)
        public void onMicPkSaveFail(String error) {
            events.add("save: " + error);
        }

        @CoreEvent(coreClientClass = IPKCoreClient.class)
        public void onMicPkVoteSuccess() {
            events.add("voted");
        }

        @CoreEvent(coreClientClass = IPKCoreClient.class)
        public void onMicPkVoteFail(String error) {
            events.add("vote: " + error);
        }

        @CoreEvent(coreClientClass = IPKCoreClient.class)
        public void onMicPkCancelSuccess() {
            events.add("cancelled");
        }
    }

    private Screen screen;
    private IPkCore pk;
    private long roomId, owner, contestant;

    @Before
    public void room() throws Exception {
        screen = client(new Screen());
        pk = CoreManager.getCore(IPkCore.class);
        // The owner is signed up last, so the owner is the current user. The owner's uid is also
        // passed as the actor to saveMicPk and onMicPkVote.
        contestant = signUp("13800000002");
        owner = signUp("13800000001");
        CoreManager.getCore(IRoomCore.class).reopenRoom(owner, 3);
        // The room id is known only once onOpenRoom has delivered the reopened room.
        await(() -> screen.room != null);
        roomId = screen.room.getRoomId();
    }

    private String save(String accounts) throws Exception {
        // The index taken before the call is where this call's outcome lands. This holds only
        // while each call yields one event and no other call is pending.
        int before = screen.events.size();
        pk.saveMicPk(roomId, owner, PK_TYPE_PERSON_NUM, accounts, 60);
        await(() -> screen.events.size() > before);
        return screen.events.get(before);
    }

    private String vote(long targetUid) throws Exception {
        int before = screen.events.size();
        pk.onMicPkVote(roomId, owner, targetUid);
        await(() -> screen.events.size() > before);
        return screen.events.get(before);
    }

    @Test
    public void refusedPksAndVotes() throws Exception {
        // accounts lists "uid*n" entries separated by commas. With one entry, the server refuses
        // the PK.
        assertEquals("save: 请至少选择两人PK", save(owner + "*1"));
        // With two entries the PK is saved, and the votes below are made in it.
        save(owner + "*1," + contestant + "*2");
        assertEquals("vote: 不能给自己打call哦", vote(owner));
        vote(contestant);
        // The first vote for the contestant succeeded, so a second vote by the same voter is
        // refused.
        assertEquals("vote: 您已经投过票了", vote(contestant));
        pk.cancelMicPK(roomId, owner);
        // "cancelled" is added before the next vote() reads its index, so that vote returns its
        // own outcome.
        await(() -> screen.events.contains("cancelled"));
        assertEquals("vote: PK已结束", vote(contestant));
    }
}
