/*
 * Robolectric screen tests for the Me tab, a user's profile page, profile editing and best
 * friends, run against the test server that ScreenTest supplies. Each test seeds users and follows
 * through the server API and may log someone in. It then drives activities by clicking views and
 * polls with await until both the screen text and the server's store show the result. Activities
 * the app starts are not run automatically: a test takes the started intent and builds the
 * activity from it. For activities started for a result, forResult and handBack carry the request
 * and the result by hand.
 */
package com.talvevex.twxq.ui.me.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.hncxco.library_ui.widget.AppToolBar;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.manager.ReUsedSocketManager;
import com.pelridor.xchat_core.praise.IPraiseClient;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.model.AvRoomModel;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ScreenTest;
import com.talvevex.twxq.room.AVRoomActivity;
import com.talvevex.twxq.room.AVRoomActivityTest;
import com.talvevex.twxq.room.avroom.chatroom.RoomHomeFragment;
import com.talvevex.twxq.room.widget.dialog.BestFriendApplyDialog;
import com.talvevex.twxq.ui.MainActivity;
import com.talvevex.twxq.ui.me.MeFragment;
import com.talvevex.twxq.ui.me.user.activity.BestFriendDetailActivity;
import com.talvevex.twxq.ui.me.user.activity.HobbyLabelActivity;
import com.talvevex.twxq.ui.me.user.activity.ModifyInfoActivity;
import com.talvevex.twxq.ui.me.user.activity.PurposeActivity;
import com.talvevex.twxq.ui.me.user.activity.UserInfoActivity;
import com.talvevex.twxq.ui.me.user.activity.UserInfoModifyActivity;
import com.talvevex.twxq.ui.me.user.dressup.BestFriendFragment;
import com.talvevex.twxq.ui.me.user.dressup.GiftWallFragment;
import com.talvevex.twxq.ui.me.user.dressup.UserDatumFragment;
import com.talvevex.twxq.ui.message.activity.AttentionListActivity;
import com.talvevex.twxq.ui.message.activity.FansListActivity;
import com.talvevex.twxq.ui.union.UnionSortActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import server.SocialApi;
import server.WalletApi;

/** The Me tab, the user profile page and its editing, and best friends. */
public class UserJobsTest extends ScreenTest {

    /**
     * Runs after every test, so a room that one test entered (the best-friend test opens one) and
     * the reused socket do not carry over into the next test.
     */
    @After
    public void leaveRoom() {
        new AvRoomModel().exitRoom(null);
        ReUsedSocketManager.get().disconnect();
    }

    /**
     * Reads the text of the TextView with this id under root; the cast throws ClassCastException
     * if the id belongs to some other kind of view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the manager holds a fragment of the type whose view has been created, then
     * returns the first fragment of that type; views read before onCreateView has run would not be
     * there.
     */
    private <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) throws Exception {
        await(() -> manager.getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
        return type.cast(manager.getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** An activity that other screens start from. */
    private static Activity host() {
        // Builds and fully sets up a plain Activity, used only as the Context for intents and as
        // the caller passed to AVRoomActivity.start.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The main screen opened on its Me tab, once my profile shows there; the tab's view. */
    private View meTab() throws Exception {
        // Child 4 of the tab layout is the Me tab; the wait for tv_user_id to start with "ID " is
        // what marks my profile as shown there.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(4).performClick();
        View me = fragment(main.getSupportFragmentManager(), MeFragment.class).getView();
        await(() -> text(me, R.id.tv_user_id).startsWith("ID "));
        waitOutClickGuards();
        return me;
    }

    /** The profile of the user in the first row of the list that the Me tab's entry opens. */
    private UserInfoActivity profileFromList(int entry, Class<? extends Activity> list, int listId) throws Exception {
        // Waits for exactly one row, so the caller's setup must leave a single user in the list;
        // that row's avatar (imageView) is what opens the profile.
        meTab().findViewById(entry).performClick();
        RecyclerView rows = open(list).findViewById(listId);
        await(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.imageView).performClick();
        return open(UserInfoActivity.class);
    }

    /** Runs the activity of type that the app started for a result, with the intent it started. */
    private <A extends Activity> A forResult(Class<A> type, Intent[] request) throws Exception {
        // The request intent goes out through the one-element array because the method already
        // returns the activity; handBack later needs that same intent to match the result to its
        // request.
        request[0] = started(type);
        return Robolectric.buildActivity(type, request[0]).setup().get();
    }

    /** Hands the result that done finished with back to the activity that asked for it. */
    private static void handBack(Activity to, Intent request, Activity done) {
        // Robolectric's receiveResult matches the request against what the activity started and
        // calls its onActivityResult with done's result code and data, in place of the delivery
        // the system makes after done finishes.
        shadowOf(to).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    @Test
    public void meTabShowsMyInfoAndOpensFansMyRoomAndUnions() throws Exception {
        // The praise posted right after Bob is named goes out as Bob; the fans count of "1" and
        // Bob's row in the fans list depend on that. Ann logs in only afterwards.
        long ann = userNamed("13700000001", "Ann");
        userNamed("13700000002", "Bob");
        post(UriProvider.praise(), "likedUid", String.valueOf(ann), "type", "1");
        logIn("13700000001");

        View me = meTab();
        assertEquals("Ann", text(me, R.id.tv_nick));
        // The ID label shows the store's erbanNo after "ID ", not the uid.
        assertEquals("ID " + server.store.byUid(ann).erbanNo, text(me, R.id.tv_user_id));
        assertEquals("1", text(me, R.id.tv_fans_num));

        me.findViewById(R.id.ll_fans).performClick();
        started(FansListActivity.class);
        waitOutClickGuards();
        me.findViewById(R.id.llt_room).performClick();
        // The room entry opens my own room, so its ROOM_UID extra is Ann's uid; a missing extra
        // would read as the default 0 and fail.
        assertEquals(ann, started(AVRoomActivity.class).getLongExtra("ROOM_UID", 0));
        waitOutClickGuards();
        me.findViewById(R.id.ll_my_union).performClick();
        started(UnionSortActivity.class);
    }

    @Test
    public void followAndUnfollowFromTheProfile() throws Exception {
        long ann = userNamed("13700000001", "Ann");
        long bob = userNamed("13700000002", "Bob");
        post(UriProvider.praise(), "likedUid", String.valueOf(ann), "type", "1");
        logIn("13700000001");

        // Bob, a fan of mine, from the Me tab's fans list.
        UserInfoActivity profile = profileFromList(R.id.ll_fans, FansListActivity.class, R.id.recycler_view);
        // The label is read from the decor view: 关注 before the tap, and 已关注 once the server
        // records that Ann follows Bob.
        await(() -> "关注".equals(text(profile.getWindow().getDecorView(), R.id.tv_attention)));
        profile.findViewById(R.id.llt_attention).performClick();
        // isFollowing(ann, bob) is true once Ann follows Bob; the label is checked only after the
        // server agrees.
        await(() -> server.module(SocialApi.class).isFollowing(ann, bob));
        await(() -> "已关注".equals(text(profile.getWindow().getDecorView(), R.id.tv_attention)));
        // Unfollowing asks first.
        profile.findViewById(R.id.llt_attention).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing the positive button of the latest AlertDialog is what sends the unfollow; the
        // server must drop the follow before the label returns to 关注.
        await(() -> !server.module(SocialApi.class).isFollowing(ann, bob));
        await(() -> "关注".equals(text(profile.getWindow().getDecorView(), R.id.tv_attention)));
    }

    @Test
    public void aSecondProfileLeavesTheFirstProfilesFollowState() throws Exception {
        // The praise posted after Ann is named makes Carol followed, so Carol's page starts at
        // 已关注.
        long bob = userNamed("13700000002", "Bob");
        long carol = userNamed("13700000003", "Carol");
        userNamed("13700000001", "Ann");
        post(UriProvider.praise(), "likedUid", String.valueOf(carol), "type", "1");
        // client registers a FollowAnswers and returns it; its list grows with every follow-state
        // answer, which tells the test when Bob's answer has come.
        List<Long> answered = client(new FollowAnswers()).uids;

        UserInfoActivity carolPage = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(host(), UserInfoActivity.class).putExtra("userId", carol)).setup().get();
        await(() -> "已关注".equals(text(carolPage.getWindow().getDecorView(), R.id.tv_attention)));
        // Bob's profile opens on top; the answer that I don't follow Bob is his page's alone.
        Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(host(), UserInfoActivity.class).putExtra("userId", bob)).setup();
        // Bob's answer has been delivered once his uid is in the list. Only then does the check
        // mean anything: Carol's label must stay 已关注 and not take Bob's answer.
        await(() -> answered.contains(bob));
        assertEquals("已关注", text(carolPage.getWindow().getDecorView(), R.id.tv_attention));
    }

    /** The follow-state answers the app is given, by the uid asked about. */
    public static class FollowAnswers {
        /**
         * Uids in the order the answers came, one entry per answer, duplicates kept.
         */
        final List<Long> uids = new ArrayList<>();

        /**
         * Subscribed to IPraiseClient's onIsLiked through the CoreEvent annotation; the liked flag
         * is dropped and only the uid asked about is kept.
         */
        @CoreEvent(coreClientClass = IPraiseClient.class)
        public void onIsLiked(boolean liked, long uid) {
            uids.add(uid);
        }
    }

    @Test
    public void profileShowsTheUserHisGiftsChatAndWeChat() throws Exception {
        // Each post goes out as the user named just before it. The desc is Ann's, while the gift
        // to Ann and the follow of Ann are Bob's, so Bob's following list holds Ann alone.
        long ann = userNamed("13700000001", "Ann");
        post(UriProvider.updateUserInfo(), "userDesc", "爱唱歌");
        userNamed("13700000002", "Bob");
        topUp(1);
        post(UriProvider.getSendGift(), "giftId", "2", "targetUids", String.valueOf(ann), "giftNum", "1",
                "roomUid", "0", "type", "1");
        post(UriProvider.praise(), "likedUid", String.valueOf(ann), "type", "1");

        // Ann, whom I follow, from the Me tab's following list.
        UserInfoActivity profile = profileFromList(R.id.ll_attentions, AttentionListActivity.class, R.id.recyclerView);
        View page = profile.getWindow().getDecorView();
        // The name is awaited before the ID and desc are read, so those reads find the loaded
        // profile; this page uses the "ID:" prefix, where the Me tab uses "ID ".
        await(() -> "Ann".equals(text(page, R.id.tv_user_name)));
        assertEquals("ID:" + server.store.byUid(ann).erbanNo, text(page, R.id.tv_user_id));
        assertEquals("爱唱歌", text(page, R.id.tv_desc));
        await(() -> "已关注".equals(text(page, R.id.tv_attention)));
        // UserDatumFragment and GiftWallFragment are child pages of the profile; the gift wall's
        // adapter should hold one item for the one gift sent.
        View datum = fragment(profile.getSupportFragmentManager(), UserDatumFragment.class).getView();
        await(() -> "爱唱歌".equals(text(datum, R.id.tv_des)));
        RecyclerView gifts = fragment(profile.getSupportFragmentManager(), GiftWallFragment.class)
                .getView().findViewById(R.id.recyclerView);
        await(() -> gifts.getAdapter().getItemCount() == 1);
        profile.findViewById(R.id.tv_contact).performClick();
        // tv_contact starts a P2P chat whose account extra is Ann's uid as a string.
        assertEquals(String.valueOf(ann), started(P2PMessageActivity.class).getStringExtra("account"));

        // 微信: the dialog asks for my own WeChat ID.
        View fill = weChatDialog(profile);
        // The dialog's text asks for my own WeChat ID before Ann's can be seen.
        assertEquals("小主，填写微信号后才能查看对方微信哦", text(fill, R.id.tv_content));
    }

    @Test
    public void theWeChatDialogStaysUpWhenTheProfileIsRecreated() throws Exception {
        long ann = userNamed("13700000001", "Ann");
        userNamed("13700000002", "Bob");
        // The profile is opened straight from an intent carrying the userId extra, not through the
        // Me tab; the controller is kept so that the activity can be recreated.
        ActivityController<UserInfoActivity> profile = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(host(), UserInfoActivity.class).putExtra("userId", ann)).setup();
        await(() -> "Ann".equals(text(profile.get().getWindow().getDecorView(), R.id.tv_user_name)));
        weChatDialog(profile.get());

        // A rotation: the system recreates the profile and the dialog it shows.
        profile.recreate();
        // After recreate the controller holds a new activity, so profile.get() is called again;
        // the old activity's fragment manager would not hold the restored dialog.
        FragmentManager dialogs = profile.get().getSupportFragmentManager();
        // Waiting for the fragment under the same tag to have a view again shows that the dialog
        // was restored together with the new activity.
        await(() -> dialogs.findFragmentByTag("ViewWeChatDialog") != null
                && dialogs.findFragmentByTag("ViewWeChatDialog").getView() != null);
        assertEquals("小主，填写微信号后才能查看对方微信哦",
                text(dialogs.findFragmentByTag("ViewWeChatDialog").getView(), R.id.tv_content));
    }

    /** Taps 微信 on the profile; the WeChat dialog's view. */
    private View weChatDialog(UserInfoActivity profile) throws Exception {
        profile.findViewById(R.id.tv_wechat).performClick();
        // The dialog is a fragment under the tag ViewWeChatDialog; its view exists only after the
        // fragment transaction has run, hence the wait for a non-null view.
        FragmentManager dialogs = profile.getSupportFragmentManager();
        await(() -> dialogs.findFragmentByTag("ViewWeChatDialog") != null
                && dialogs.findFragmentByTag("ViewWeChatDialog").getView() != null);
        return dialogs.findFragmentByTag("ViewWeChatDialog").getView();
    }

    @Test
    public void editProfileChangesNickBirthdayHobbiesAndPurposes() throws Exception {
        long ann = userNamed("13700000001", "Ann");
        // Ann's info map in the store, kept by reference: the assertions below read it after each
        // save to check what the server stored.
        Map<String, Object> saved = server.store.byUid(ann).info;
        // My profile, from the Me tab's avatar.
        meTab().findViewById(R.id.iv_avatar).performClick();
        // iv_edit on my own profile starts UserInfoModifyActivity, which the test builds from the
        // started intent.
        open(UserInfoActivity.class).findViewById(R.id.iv_edit).performClick();
        UserInfoModifyActivity edit = Robolectric.buildActivity(UserInfoModifyActivity.class,
                started(UserInfoModifyActivity.class)).setup().get();
        Intent[] request = new Intent[1];

        edit.findViewById(R.id.rl_nick).performClick();
        ModifyInfoActivity nick = forResult(ModifyInfoActivity.class, request);
        // The form is the first child of the content view: its child 0 is the AppToolBar, whose
        // right title saves, and its child 1 is the EditText.
        ViewGroup form = (ViewGroup) ((ViewGroup) nick.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("Anna");
        ((AppToolBar) form.getChildAt(0)).getTvRightTitle().performClick();
        // The edit screen learns the new nick only through onActivityResult, so the label is
        // checked only after handBack delivers it.
        handBack(edit, request[0], nick);
        await(() -> "Anna".equals(text(edit.getWindow().getDecorView(), R.id.tv_nick)));
        assertEquals("Anna", saved.get("nick"));

        edit.findViewById(R.id.rl_birth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so updateDate(1998, 4, 20) picks 20 May 1998, stored and
        // shown as "1998-05-20".
        picker.updateDate(1998, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "1998-05-20".equals(saved.get("birthStr")));
        // The day picked is the day shown.
        await(() -> "1998-05-20".equals(text(edit.getWindow().getDecorView(), R.id.tv_birth)));

        edit.findViewById(R.id.rl_hobby).performClick();
        HobbyLabelActivity hobbies = forResult(HobbyLabelActivity.class, request);
        ViewGroup categories = hobbies.findViewById(R.id.ll_content);
        // Waits for the label categories to appear; the first label of the first category is 篮球.
        await(() -> categories.getChildCount() > 0);
        ((ViewGroup) categories.getChildAt(0).findViewById(R.id.flowLayout)).getChildAt(0).performClick();
        ((AppToolBar) hobbies.findViewById(R.id.appToolBar)).getTvRightTitle().performClick();
        handBack(edit, request[0], hobbies);
        await(() -> "篮球".equals(text(edit.getWindow().getDecorView(), R.id.tv_hobby)));
        assertEquals("篮球", saved.get("hobby"));

        edit.findViewById(R.id.rl_purpose).performClick();
        PurposeActivity purposes = forResult(PurposeActivity.class, request);
        RecyclerView grid = purposes.findViewById(R.id.rcv);
        // The first purpose in the grid is 交友, saved under hobbyList as the single id 1.
        await(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        ((AppToolBar) purposes.findViewById(R.id.toolbar)).getTvRightTitle().performClick();
        handBack(edit, request[0], purposes);
        await(() -> "交友".equals(text(edit.getWindow().getDecorView(), R.id.tv_purpose)));
        assertEquals(Collections.singletonList(1L), saved.get("hobbyList"));
    }

    @Test
    public void aFriendGiftInARoomAsksForBestFriendsAndTheAcceptedFriendIsTitledInTheDetail() throws Exception {
        // Bob is named first and Ann last. The room opened with reopenRoom and the friend gift to
        // Bob are Ann's, as the ask text "Ann赠送你…" later shows.
        long bob = userNamed("13700000002", "Bob");
        long ann = userNamed("13700000001", "Ann");
        topUp(3);
        // MyRoom records the room once it opens, so the gift is sent only after that.
        AVRoomActivityTest.MyRoom myRoom = client(new AVRoomActivityTest.MyRoom());
        CoreManager.getCore(IRoomCore.class).reopenRoom(ann, 3);
        await(() -> myRoom.opened != null);
        CoreManager.getCore(IGiftCore.class).sendFriendGift(31, 1, 520, bob, ann);
        // Waits for Ann's gold to fall below 680 before switching to Bob; the test reads that as
        // the gift having been charged.
        await(() -> server.module(WalletApi.class).gold(ann) < 680);

        // Bob enters Ann's room and is asked.
        logIn("13700000002");
        // Under Robolectric, start only records the intent; the test builds the room activity from
        // that started intent.
        AVRoomActivity.start(host(), ann);
        AVRoomActivity room = Robolectric.buildActivity(AVRoomActivity.class, started(AVRoomActivity.class)).setup().get();
        await(() -> room.getSupportFragmentManager().findFragmentByTag("room_page") != null);
        // The room's page fragment is tagged room_page. RoomHomeFragment sits in its child
        // manager, and the apply dialog sits in RoomHomeFragment's own child manager.
        RoomHomeFragment home = fragment(room.getSupportFragmentManager().findFragmentByTag("room_page")
                .getChildFragmentManager(), RoomHomeFragment.class);
        await(() -> home.getChildFragmentManager().findFragmentByTag("BestFriendApplyDialog") != null
                && home.getChildFragmentManager().findFragmentByTag("BestFriendApplyDialog").getView() != null);
        View ask = home.getChildFragmentManager().findFragmentByTag("BestFriendApplyDialog").getView();
        assertEquals("Ann赠送你友谊之戒，你要和他成为挚友吗？", text(ask, R.id.tv_content));
        // tv_submit accepts; the server then lists Ann among Bob's best friends.
        ask.findViewById(R.id.tv_submit).performClick();
        await(() -> server.module(SocialApi.class).bestFriends(bob).contains(ann));

        // Two intimacy cards raise the bond to level 2, where its title can be changed.
        topUp(2);
        // Goes out as Bob, who is logged in by now.
        post(UriProvider.DressUp.buyFriendGoods(), "goodsId", "2", "count", "2");
        // The record of my best friends: my profile (the Me tab's avatar), its 挚友 page.
        meTab().findViewById(R.id.iv_avatar).performClick();
        // Bob's own profile; its BestFriendFragment holds the record button that opens the detail
        // list.
        UserInfoActivity profile = open(UserInfoActivity.class);
        fragment(profile.getSupportFragmentManager(), BestFriendFragment.class).getView()
                .findViewById(R.id.iv_best_friend_record).performClick();
        BestFriendDetailActivity detail = open(BestFriendDetailActivity.class);
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        await(() -> rows.getChildCount() == 1);
        assertEquals("Ann", text(rows.getChildAt(0), R.id.tv_nick));
        // Before any edit, the row's title reads 挚友.
        assertEquals("挚友", text(rows.getChildAt(0), R.id.tv_best_friend_title));
        waitOutClickGuards();
        rows.getChildAt(0).findViewById(R.id.iv_best_friend_tag_edit).performClick();
        FragmentManager dialogs = detail.getSupportFragmentManager();
        // The title editor is a dialog fragment tagged BestFriendDetailAdapter in the detail
        // activity's manager; tv_send_title submits 饭搭子, and the row's title is read again until
        // it shows the change.
        await(() -> dialogs.findFragmentByTag("BestFriendDetailAdapter") != null
                && dialogs.findFragmentByTag("BestFriendDetailAdapter").getView() != null);
        View tag = dialogs.findFragmentByTag("BestFriendDetailAdapter").getView();
        ((EditText) tag.findViewById(R.id.et_title_input)).setText("饭搭子");
        tag.findViewById(R.id.tv_send_title).performClick();
        await(() -> "饭搭子".equals(text(rows.getChildAt(0), R.id.tv_best_friend_title)));
    }
}
