/*
 * Checks following through FollowModel's reactive calls and through IPraiseCore's callback calls
 * against the test server, and compares the outcome with the server's SocialApi records.
 * FollowModel results are collected into results by the subscriber, as either the value or the
 * throwable. IPraiseCore replies reach a Screen through IPraiseClient callbacks.
 */
package com.pelridor.xchat_core.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelridor.xchat_core.SignedInServerTest;
import com.pelridor.xchat_core.praise.IPraiseClient;
import com.pelridor.xchat_core.praise.IPraiseCore;
import com.pelridor.xchat_core.user.bean.AttentionInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.SocialApi;

/** Follows through FollowModel (Retrofit via ApiFactory) and IPraiseCore. */
public class FollowModelTest extends SignedInServerTest {

    /**
     * The fans list and a refusal message go into the same list, so a test can wait for the first
     * entry whatever the outcome.
     */
    public static class Screen {
        final List<Object> events = new ArrayList<>();

        @CoreEvent(coreClientClass = IPraiseClient.class)
        public void onGetAllFans(List<AttentionInfo> list, int page) {
            events.add(list);
        }

        @CoreEvent(coreClientClass = IPraiseClient.class)
        public void onPraiseFaith(String error) {
            events.add(error);
        }
    }

    /**
     * JUnit creates a new instance for each test, so this list starts empty in every test.
     */
    private final List<Object> results = new ArrayList<>();

    @Test
    public void followAUserAndSeeTheFansList() throws Exception {
        long star = logIn("13900000011");
        long fan = logIn("13900000012");
        // fan logged in last, so the follow of star is made as fan. The subscriber stores the
        // result or the error, and the wait ends on either.
        FollowModel.get().follow(star, true).subscribe((r, e) -> results.add(e == null ? r : e));
        await(() -> !results.isEmpty());
        // This result is the second entry, index 1. r.getData() unwraps the reply to its boolean.
        FollowModel.get().isFollowed(fan, star).subscribe((r, e) -> results.add(e == null ? r.getData() : e));
        await(() -> results.size() == 2);
        assertEquals(true, results.get(1));

        Screen screen = client(new Screen());
        CoreManager.getCore(IPraiseCore.class).getAllFans(fan, 1, 20);
        await(() -> !screen.events.isEmpty());
        // The first entry of the list returned for fan must carry star's uid. The server's
        // fans(star) must hold exactly fan.
        assertEquals(star, ((List<AttentionInfo>) screen.events.get(0)).get(0).getUid());
        assertEquals(Collections.singletonList(fan), server.module(SocialApi.class).fans(star));
    }

    @Test
    public void refusedFollowsFail() throws Exception {
        long me = logIn("13900000011");
        Screen screen = client(new Screen());
        // me + 1000 is a uid this test never created. The server's "用户不存在" message reaches
        // onPraiseFaith.
        CoreManager.getCore(IPraiseCore.class).praise(me + 1000);
        await(() -> !screen.events.isEmpty());
        assertEquals("用户不存在", screen.events.get(0));
        // The refused follow must leave me following nobody.
        assertTrue(server.module(SocialApi.class).following(me).isEmpty());
    }
}
