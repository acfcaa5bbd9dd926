/*
 * Robolectric screen tests for the Messages tab's recent chats and unread badge, and for the
 * following, fans and blacklist lists reached from the Me and Messages tabs. Users and follows are
 * seeded through ScreenTest's helpers and the server API. A chat message is sent through the NIM
 * client while one user is logged in, and then the other user logs in. The tests switch
 * MainActivity's tabs by child index (3 for Messages, 4 for Me) and wait with await until each
 * list, label or server state shows the outcome.
 */
package com.talvevex.twxq.ui.message;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.im.friend.IIMFriendCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ScreenTest;
import com.talvevex.twxq.ui.MainActivity;
import com.talvevex.twxq.ui.message.activity.AttentionListActivity;
import com.talvevex.twxq.ui.message.activity.FansListActivity;
import com.talvevex.twxq.ui.message.activity.MsgEntranceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.SocialApi;

/** The Messages tab with its recent chats, and the following, fans and blacklist lists. */
public class MessageJobsTest extends ScreenTest {

    /**
     * Waits until recycler_view under root has at least one row, so callers can read getChildAt(0)
     * right away.
     */
    private RecyclerView list(View root) throws Exception {
        RecyclerView list = root.findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void messagesTabShowsAChatWithItsUnreadCountAndOpensIt() throws Exception {
        long ann = userNamed("13700000001", "Ann");
        userNamed("13700000002", "Bob");
        logIn("13700000001");
        // Sending waits until NIM's current account is Ann's, so the message goes out from her to
        // Bob.
        await(() -> String.valueOf(ann).equals(NimServer.get().currentAccount()));
        // Bob's uid is looked up by phone because the value userNamed returned for him was not
        // kept.
        long bob = server.store.byPhone("13700000002").uid;
        NIMClient.getService(MsgService.class).sendMessage(
                MessageBuilder.createTextMessage(String.valueOf(bob), SessionTypeEnum.P2P, "晚上好"), false);

        logIn("13700000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = main.findViewById(R.id.main_tab_layout);
        // The Messages tab is child 3 of the tab layout, and its child 1 is the unread badge; one
        // unread message shows "1".
        TextView badge = (TextView) ((ViewGroup) tabs.getChildAt(3)).getChildAt(1);
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        tabs.getChildAt(3).performClick();
        await(() -> main.getSupportFragmentManager().findFragmentByTag("MediatorMsgFragment") != null
                && main.getSupportFragmentManager().findFragmentByTag("MediatorMsgFragment").getView() != null);
        ViewGroup holder = main.getSupportFragmentManager().findFragmentByTag("MediatorMsgFragment")
                .getView().findViewById(R.id.flt_fragment);
        // The recent-chat list is the first child of flt_fragment inside MediatorMsgFragment; the
        // wait also requires exactly one conversation.
        await(() -> holder.getChildCount() > 0 && ((ListView) holder.getChildAt(0)).getCount() == 1);
        ListView chats = (ListView) holder.getChildAt(0);
        // getView(0, null, chats) builds a fresh row from the adapter instead of reading a child
        // on screen; child 1 holds the last message and child 2 its unread count.
        ViewGroup row = (ViewGroup) chats.getAdapter().getView(0, null, chats);
        assertEquals("晚上好", ((TextView) row.getChildAt(1)).getText().toString());
        assertEquals("1", ((TextView) row.getChildAt(2)).getText().toString());

        // The item click starts a P2P chat with Ann; the test relies on building that chat
        // activity to mark the message read, after which the badge goes GONE.
        chats.performItemClick(row, 0, 0);
        Intent chat = started(P2PMessageActivity.class);
        Robolectric.buildActivity(P2PMessageActivity.class, chat).setup();
        assertEquals(String.valueOf(ann), chat.getStringExtra("account"));
        // Reading the chat clears its unread count from the tab.
        await(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void followingFansAndBlacklistListTheUsersAndActOnThem() throws Exception {
        // The first praise goes out as Bob, named just before it, so Bob follows Ann. After Ann
        // logs in, her praise of Cat makes her follow Cat, and Cat is then blacklisted.
        long ann = userNamed("13700000001", "Ann");
        long bob = userNamed("13700000002", "Bob");
        post(UriProvider.praise(), "likedUid", String.valueOf(ann), "type", "1");
        long cat = userNamed("13700000003", "Cat");
        logIn("13700000001");
        post(UriProvider.praise(), "likedUid", String.valueOf(cat), "type", "1");
        CoreManager.getCore(IIMFriendCore.class).addToBlackList(String.valueOf(cat));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = main.findViewById(R.id.main_tab_layout);
        // Child 4 of the tab layout is the Me tab, whose fragment is found by its tag MeFragment.
        tabs.getChildAt(4).performClick();
        await(() -> main.getSupportFragmentManager().findFragmentByTag("MeFragment") != null
                && main.getSupportFragmentManager().findFragmentByTag("MeFragment").getView() != null);
        View me = main.getSupportFragmentManager().findFragmentByTag("MeFragment").getView();

        // 关注 (the Me tab): the user I follow; a tap on the row opens a chat with him.
        waitOutClickGuards();
        me.findViewById(R.id.ll_attentions).performClick();
        AttentionListActivity following = open(AttentionListActivity.class);
        RecyclerView followed = following.findViewById(R.id.recyclerView);
        // Ann follows only Cat, so the list has one row; the row's rly area opens the chat.
        await(() -> followed.getChildCount() == 1);
        assertEquals("Cat", ((TextView) followed.getChildAt(0).findViewById(R.id.mt_userName)).getText().toString());
        followed.getChildAt(0).findViewById(R.id.rly).performClick();
        assertEquals(String.valueOf(cat), started(P2PMessageActivity.class).getStringExtra("account"));

        // 粉丝 (the Me tab): Bob follows me; following him back makes us friends.
        waitOutClickGuards();
        me.findViewById(R.id.ll_fans).performClick();
        FansListActivity fans = open(FansListActivity.class);
        // FanFragment is looked up without a wait; list() then waits for its rows.
        Fragment fanPage = fans.getSupportFragmentManager().findFragmentByTag("FanFragment");
        RecyclerView fanRows = list(fanPage.getView());
        TextView follow = fanRows.getChildAt(0).findViewById(R.id.attention_img);
        assertEquals("Bob", ((TextView) fanRows.getChildAt(0).findViewById(R.id.mt_userName)).getText().toString());
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        await(() -> server.module(SocialApi.class).isFollowing(ann, bob));
        // The row is looked up again on each poll; its label turns from 关注 to 互相关注 once Ann and
        // Bob follow each other.
        await(() -> "互相关注".equals(((TextView) fanRows.getChildAt(0).findViewById(R.id.attention_img)).getText().toString()));

        // 黑名单 (the Messages tab): Cat is there; removing him asks first.
        tabs.getChildAt(3).performClick();
        await(() -> main.getSupportFragmentManager().findFragmentByTag("MediatorMsgFragment") != null
                && main.getSupportFragmentManager().findFragmentByTag("MediatorMsgFragment").getView() != null);
        waitOutClickGuards();
        main.getSupportFragmentManager().findFragmentByTag("MediatorMsgFragment").getView()
                .findViewById(R.id.tv_blacklist).performClick();
        Activity blacklist = open(MsgEntranceActivity.class);
        // The blacklist rows sit under MsgEntranceActivity's fragment_container.
        RecyclerView blocked = list(blacklist.findViewById(R.id.fragment_container));
        assertEquals("Cat", ((TextView) blocked.getChildAt(0).findViewById(R.id.mt_userName)).getText().toString());
        blocked.getChildAt(0).findViewById(R.id.remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirmation takes Cat off the IM blacklist, after which the list's adapter empties.
        await(() -> !CoreManager.getCore(IIMFriendCore.class).isUserInBlackList(String.valueOf(cat)));
        await(() -> blocked.getAdapter().getItemCount() == 0);
    }
}
