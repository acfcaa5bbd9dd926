/*
 * Drives the room screen's side features end to end: dice and ball games, rankings, auctions,
 * music, games menu and banner, gifts, red envelopes, carrot game, finger guessing and
 * multi-person PK. Each test logs in its users, with the owner last, then opens the owner's room
 * through openMyRoom. openMyRoom stores the built activity in the activity field, which shown,
 * home and pkSetting read. Other users are seated through seat, which keeps one socket per device.
 * Server effects are checked with posts and server modules. leaveRoom closes the sockets, stops
 * the player and leaves the room.
 */
package com.talvevex.twxq.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.im.custom.bean.GiftAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.ReUsedSocketManager;
import com.pelridor.xchat_core.pk.IPkCore;
import com.pelridor.xchat_core.pk.bean.MultiplePkVoteInfo;
import com.pelridor.xchat_core.player.IPlayerCore;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.auction.IAuctionClient;
import com.pelridor.xchat_core.room.auction.bean.AuctionInfo;
import com.pelridor.xchat_core.room.model.AvRoomModel;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.JsonMap;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ScreenTest;
import com.talvevex.twxq.room.audio.AddMusicListActivity;
import com.talvevex.twxq.room.avroom.chatroom.RoomHomeFragment;
import com.talvevex.twxq.room.avroom.widget.dialog.FingerGuessingGameRecordDialog;
import com.talvevex.twxq.room.avroom.widget.dialog.PkFingerGuessingGameDialog;
import com.talvevex.twxq.room.avroom.widget.dialog.StartFingerGuessingGameDialog;
import com.talvevex.twxq.room.game.carrot.ProtectCarrotDialog;
import com.talvevex.twxq.room.game.carrot.ProtectCarrotExchangeDialog;
import com.talvevex.twxq.room.game.redenvelope.dialog.RedEnvelopeRecordDialog;
import com.talvevex.twxq.room.game.redenvelope.dialog.RobRedEnvelopeDialog;
import com.talvevex.twxq.room.match.MatchUtils;
import com.talvevex.twxq.room.pk.MultiplePKView;
import com.talvevex.twxq.room.pk.MultiplePkSettingDialog;
import com.talvevex.twxq.room.pk.MultiplePkSettingTypeDialog;
import com.talvevex.twxq.room.pk.PkHistoryDetailDialog;
import com.talvevex.twxq.room.pk.PkHistoryFragment2;
import com.talvevex.twxq.room.pk.PkHistoryFragment;
import com.talvevex.twxq.room.widget.dialog.AuctionFinishDialog;
import com.talvevex.twxq.room.widget.dialog.BigListDataDialog;
import com.talvevex.twxq.room.widget.dialog.ContributionDetailDialog;
import com.talvevex.twxq.ui.widget.Banner;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import server.GiftApi;
import server.WalletApi;

/**
 * The room's gifts, red envelopes, games, auction, music and lists, run from the room screen of the
 * signed-in owner; other users act on devices of their own or through the server stand-in.
 */
@Config(qualifiers = "w360dp-h800dp")
public class RoomGamesJobsTest extends ScreenTest {

    /**
     * Registered through client(...) so that the auction start event lands here; started stays
     * null until an auction begins.
     */
    public static class Auctions {
        AuctionInfo started;

        @CoreEvent(coreClientClass = IAuctionClient.class)
        public void onAuctionStart(AuctionInfo info) {
            started = info;
        }
    }

    /**
     * Set by openMyRoom; the lookup helpers read it, so they are only usable once a room has been
     * opened.
     */
    private AVRoomActivity activity;

    /**
     * Sockets opened by seat for other users' devices.
     */
    private final List<Socket> devices = new ArrayList<>();

    /**
     * Closes the other devices first, then stops the player and leaves the room, so no socket or
     * playback outlives the test.
     */
    @After
    public void leaveRoom() throws Exception {
        for (Socket device : devices) {
            device.close();
        }
        CoreManager.getCore(IPlayerCore.class).stop();
        new AvRoomModel().exitRoom(null);
        ReUsedSocketManager.get().disconnect();
    }

    @Test
    public void diceMatchAndChoiceBall() throws Exception {
        long uid = logIn("13900000291");
        View room = openMyRoom(uid).getView();
        // As a string for the form posts to the match endpoint.
        String roomId = String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
        ImageView pair = room.findViewById(R.id.iv_room_pair);
        // No game running: the pair button opens out the match and choice buttons.
        tap(pair);
        // selected checks which drawable the pair button was set from; opening the menu swaps its
        // icon.
        await(() -> selected(pair));
        tap(room.findViewById(R.id.iv_room_match));
        FragmentManager fm = activity.getSupportFragmentManager();
        // The fragment is added by tag and its view created later, so both are awaited.
        await(() -> fm.findFragmentByTag("match") != null && fm.findFragmentByTag("match").getView() != null);
        View dice = fm.findFragmentByTag("match").getView();
        tap(dice.findViewById(R.id.btn_match_ok));
        // The dice roll for a second before the server is asked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The show button is enabled once the server's roll has come back.
        await(() -> dice.findViewById(R.id.btn_match_show).isEnabled());
        // The match endpoint reports the room's current game: status 1 with a comma-separated dice
        // result, whose first value the first die's image must show.
        JsonMap rolled = post(UriProvider.getRoomMatch(), "roomId", roomId).getJson("data");
        assertEquals(1, rolled.getInt("status"));
        int first = Integer.parseInt(rolled.getString("result").split(",")[0]);
        ImageView firstDie = dice.findViewById(R.id.iv_match_auto1);
        // Resource ids are compared, so the die's image must come from MatchUtils' mapping for
        // that number.
        assertEquals(MatchUtils.getNumberImageRes(first), shadowOf(firstDie.getDrawable()).getCreatedFromResId());
        tap(dice.findViewById(R.id.btn_match_show));
        await(() -> fm.findFragmentByTag("match") == null);
        // Showing the result ends the game; the same endpoint then reports status 0.
        assertEquals(0, post(UriProvider.getRoomMatch(), "roomId", roomId).getJson("data").getInt("status"));

        tap(pair);
        await(() -> selected(pair));
        tap(room.findViewById(R.id.iv_room_choice));
        await(() -> fm.findFragmentByTag("choice") != null && fm.findFragmentByTag("choice").getView() != null);
        View balls = fm.findFragmentByTag("choice").getView();
        // No ball picked: the server draws one.
        tap(withText(balls, "选择"));
        await(() -> withText(balls, "确认").getVisibility() == View.VISIBLE);
        JsonMap chosen = post(UriProvider.getRoomMatch(), "roomId", roomId).getJson("data");
        // Status 2 is the ball game; its result is the ball number the dialog names.
        assertEquals(2, chosen.getInt("status"));
        assertNotNull(withText(balls, "选中了" + chosen.getString("result") + "号球"));
        tap(withText(balls, "确认"));
        await(() -> fm.findFragmentByTag("choice") == null);
    }

    @Test
    public void contributionAndCharmRankings() throws Exception {
        long receiver = logIn("13900000302");
        nick(receiver, "收礼人");
        long owner = logIn("13900000301");
        nick(owner, "房主");
        // Follows the owner's login, funding the owner, who sends the gift.
        topUp(2);
        RoomHomeFragment home = openMyRoom(owner);
        // Sent through the gift core rather than the panel; the receiver's diamonds rising shows
        // the server booked it.
        CoreManager.getCore(IGiftCore.class).sendRoomGift(2, receiver, owner, 3, 20, 2);
        await(() -> server.module(WalletApi.class).diamonds(receiver) > 0);

        tap(home.getView().findViewById(R.id.room_rank_view));
        await(() -> rankings(home) != null && rankings(home).getView() != null);
        View ranks = rankings(home).getView();
        // The same field shows first place on both tabs, so it is polled again after the tab
        // switch.
        TextView first = ranks.findViewById(R.id.tv_gold_nick);
        // The wealth ranking counts the gold spent in the room, the charm ranking the gold received.
        await(() -> "房主".equals(first.getText().toString()));
        // The wealth ranking's first place is the owner, with 60.
        assertEquals("60", ((TextView) ranks.findViewById(R.id.tv_gold_num)).getText().toString());
        tap(ranks.findViewById(R.id.bu_imcome_tab));
        await(() -> "收礼人".equals(first.getText().toString()));
        // With one receiver only, second place shows the placeholder text.
        assertEquals("？？？", ((TextView) ranks.findViewById(R.id.tv_silver_nick)).getText().toString());
        // The week's charm ranking is asked for and the dialog closed before it comes: its reply is dropped.
        ranks.findViewById(R.id.rb_tab_week).performClick();
        ranks.findViewById(R.id.iv_back).performClick();
        // noRequestInFlight waits out the dropped week reply, and the idle then runs whatever it
        // posted to the main thread within this test.
        await(() -> rankings(home) == null && RoomJobsTest.noRequestInFlight());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void auctionStartedFromAUsersCardFinishedAndListed() throws Exception {
        long actor = logIn("13900000312");
        nick(actor, "声优");
        long bidder = logIn("13900000313");
        nick(bidder, "竞拍者");
        // Follows the bidder's login, funding the bidder.
        topUp(2);
        long owner = logIn("13900000311");
        View room = openMyRoom(owner).getView();
        // The actor takes seat 0 from a device of their own, becoming the one seated user the gift
        // panel picks.
        seat(actor, AvRoomDataManager.get().mCurrentRoomInfo.getRoomId(), 0);
        Auctions auctions = client(new Auctions());

        // The owner auctions the seated user from their card, from 20 gold.
        tap(withText(userCard(room), "竞拍"));
        Dialog start = ShadowDialog.getLatestDialog();
        // One tap on plus before starting; the start event carries 20 as the auction's money.
        tap(start.findViewById(R.id.iv_plus));
        tap(start.findViewById(R.id.btn_begin_auction));
        await(() -> auctions.started != null);
        assertEquals(20, auctions.started.getAuctMoney());
        // The bid goes straight to the server as the bidder, with the bidder's stored ticket, for
        // 50.
        post(UriProvider.auctionUp(), "uid", String.valueOf(bidder), "ticket", server.store.byUid(bidder).ticket,
                "roomUid", String.valueOf(owner), "money", "50");

        // Ended from the same card: the buyer and the voice actor are shown.
        View card = userCard(room);
        // The card is reopened, so its button is awaited until it offers the end action.
        await(() -> withText(card, "结束竞拍") != null);
        tap(withText(card, "结束竞拍"));
        // Waits for each name in the newest dialog, which must be the finish dialog.
        inDialog("声优");
        assertTrue(ShadowDialog.getLatestDialog() instanceof AuctionFinishDialog);
        inDialog("竞拍者");

        tap(withText(userCard(room), "竞拍榜"));
        // The row holding the bidder's name also holds the bid amount.
        View row = (View) inDialog("竞拍者").getParent();
        assertEquals("50", ((TextView) row.findViewById(R.id.coin_text)).getText().toString());
    }

    @Test
    public void localSongAddedToTheListPlaysOnTheRoomMusicStrip() throws Exception {
        long uid = logIn("13900000321");
        // A real file, so its path and length can fill the media store row; it is removed when the
        // JVM exits.
        File song = File.createTempFile("song", ".mp3");
        song.deleteOnExit();
        deviceSong(song, "晴天");
        View room = openMyRoom(uid).getView();
        // The owner is on the owner's mic: the music strip shows, with the way to the music box.
        await(() -> withText(room, "添加音乐") != null);
        tap(withText(room, "添加音乐"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Built by hand from the queued intent, as with the room screen.
        AddMusicListActivity box = Robolectric.buildActivity(AddMusicListActivity.class, intent).setup().get();
        RecyclerView songs = box.findViewById(R.id.recycler_view);
        // The media store row registered by deviceSong is the only song listed.
        await(() -> songs.getChildCount() == 1);
        assertEquals("晴天", ((TextView) songs.getChildAt(0).findViewById(R.id.music_name)).getText().toString());
        tap(songs.getChildAt(0).findViewById(R.id.add_btn));
        // Once added, the row shows its ok mark.
        await(() -> songs.getChildAt(0).findViewById(R.id.ok_btn).getVisibility() == View.VISIBLE);
        // Closing the box leaves the room strip with a song to play.
        box.finish();

        tap(withText(room, "播放"));
        // The strip shows 暂停 and the song's title once playback starts.
        await(() -> withText(room, "暂停") != null && withText(room, "晴天") != null);
    }

    @Test
    public void miniGameOpensAndActivityBannerShows() throws Exception {
        long uid = logIn("13900000331");
        // An activity is posted before the room opens, so the banner has one entry to show.
        post(UriProvider.Promotion.postAddAction(), "title", "周末派对", "typeId", "1", "peopleNum", "5", "fee", "0",
                "femalefee", "0", "address", "图书馆", "isPublic", "0", "isLimitTime", "1", "contactName", "小王",
                "contactPhone", "13800000000", "haibao_list", server.url() + "/poster.png");
        RoomHomeFragment home = openMyRoom(uid);
        // The banner is found by type anywhere in the room body's view tree.
        Banner banner = find(home.getView(), v -> v instanceof Banner);
        await(() -> banner.getViewPager().getAdapter() != null);
        assertEquals(1, banner.getViewPager().getAdapter().getCount());

        // The room's games come as a menu; the second is picked.
        tap(withText(home.getView().findViewById(R.id.bottom_view), "游戏"));
        // Waits for the games menu and taps its 谁是卧底 entry.
        tap(inDialog("谁是卧底"));
        // The game fragment is added to the home fragment's own child manager, not the activity's.
        await(() -> home.getChildFragmentManager().findFragmentByTag("GameWebFragment") != null
                && home.getChildFragmentManager().findFragmentByTag("GameWebFragment").getView() != null);
        WebView game = (WebView) home.getChildFragmentManager().findFragmentByTag("GameWebFragment").getView();
        // The game page is loaded from the server's front path, with uid, ticket and room id as
        // query parameters in that order.
        assertEquals(server.url() + "/front/game/spy/index.html?uid=" + uid
                        + "&ticket=" + CoreManager.getCore(IAuthCore.class).getTicket()
                        + "&roomId=" + AvRoomDataManager.get().mCurrentRoomInfo.getRoomId(),
                shadowOf(game).getLastLoadedUrl());
    }

    @Test
    public void giftSentFromThePanelToTheSeatedUserThenTheRealNameGate() throws Exception {
        long receiver = logIn("13900000241");
        nick(receiver, "收礼人");
        long owner = logIn("13900000242");
        // Follows the owner's login, funding the sender.
        topUp(2);
        View room = openMyRoom(owner).getView();
        seat(receiver, AvRoomDataManager.get().mCurrentRoomInfo.getRoomId(), 0);

        // The panel picks its first gift and the one user on a seat; the gift goes to them.
        tap(withText(room.findViewById(R.id.bottom_view), "礼物"));
        Dialog panel = ShadowDialog.getLatestDialog();
        // The panel is ready once it lists the one seated user and its gift pager shows.
        await(() -> ((RecyclerView) panel.findViewById(R.id.avatar_list)).getChildCount() == 1
                && panel.findViewById(R.id.view_pager).isShown());
        tap(panel.findViewById(R.id.btn_send));
        // The room tells of the gift: its record has it.
        await(() -> IMNetEaseManager.get().messages.stream().anyMatch(m -> m.getAttachment() instanceof GiftAttachment));
        // The receiver's diamonds rising shows the server booked the gift.
        assertTrue(server.module(WalletApi.class).diamonds(receiver) > 0);
        tap(room.findViewById(R.id.tv_gift_record));
        View records = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The record line names the receiver after 送给.
        await(() -> find(records, v -> v instanceof TextView && ((TextView) v).getText().toString().contains("送给 收礼人")) != null);
        ShadowDialog.getLatestDialog().dismiss();

        // While the server asks real-name verification for gifts, the panel leads to it.
        server.module(GiftApi.class).giftsNeedRealName = true;
        // The panel stays open, so the same send button is tapped again.
        tap(panel.findViewById(R.id.btn_send));
        // A new dialog other than the panel asks for verification; its positive button leads on.
        await(() -> ShadowDialog.getLatestDialog() != panel && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        Intent verify = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The verification page opens in a web screen that carries its url as an extra.
        assertEquals(WebUrl.getVerifiedRealName(), verify.getStringExtra("url"));
    }

    @Test
    public void redEnvelopeSentInTheRoomIsGrabbedAndItsReceiversShown() throws Exception {
        long sender = logIn("13900000251");
        nick(sender, "发红包的人");
        topUp(1);
        long owner = logIn("13900000252");
        nick(owner, "抢红包的人");
        openMyRoom(owner);
        // Another user sends one in the room (the room menu's 红包 is still to come in the app).
        server.module(WalletApi.class).sendRedPacket(sender, owner, 10, 2, "恭喜发财");
        // The grab dialog shows in the room on its own when the envelope arrives.
        View envelope = viewOf(RobRedEnvelopeDialog.class);
        assertNotNull(withText(envelope, "发红包的人"));
        tap(envelope.findViewById(R.id.iv_rob_red_envelope));
        View record = viewOf(RedEnvelopeRecordDialog.class);
        waitFor(record, "已领取 1/2");
        View receiver = withText(record, "抢红包的人");
        double grabbed = Double.parseDouble(((TextView) ((View) receiver.getParent()).findViewById(R.id.tv_receive_amount)).getText().toString());
        // The amount on the record equals the diamonds credited, so the grab is paid as diamonds.
        assertEquals(server.module(WalletApi.class).diamonds(owner), grabbed, 0);
        assertTrue(grabbed > 0 && grabbed < 10);
    }

    @Test
    public void carrotGameSticksBoughtWithGoldLaunchedAndWon() throws Exception {
        long uid = logIn("13900000261");
        topUp(2);
        View room = openMyRoom(uid).getView();
        tap(room.findViewById(R.id.iv_protect_carrot));
        View carrot = viewOf(ProtectCarrotDialog.class);
        // Read after the purchase and again after the launch, as the dialog updates it.
        TextView sticks = carrot.findViewById(R.id.tv_magic_wand_num);

        tap(carrot.findViewById(R.id.iv_buy));
        View exchange = viewOf(ProtectCarrotExchangeDialog.class);
        // A count too big for any purse is refused.
        ((EditText) exchange.findViewById(R.id.et_num)).setText("99999999999");
        tap(exchange.findViewById(R.id.tv_confirm));
        // The toast is read right after the tap, with no wait.
        assertEquals("金币数量不足", ShadowToast.getTextOfLatestToast());
        ((EditText) exchange.findViewById(R.id.et_num)).setText("10");
        tap(exchange.findViewById(R.id.tv_confirm));
        // The ten bought sticks show once the exchange is done.
        await(() -> "10".equals(sticks.getText().toString()));

        // Ten sticks launched: after the rocket's flight, ten gifts.
        tap(carrot.findViewById(R.id.rb_num_10));
        tap(carrot.findViewById(R.id.iv_play));
        // Each poll advances the main looper by 200 ms, so the rocket's delayed steps run until
        // the gift list fills.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return ((RecyclerView) carrot.findViewById(R.id.rv_gift)).getChildCount() > 0;
        });
        // The launch uses up all ten sticks.
        assertEquals("0", sticks.getText().toString());
        // They are in the backpack, as the gift panel loads it.
        IGiftCore gifts = CoreManager.getCore(IGiftCore.class);
        // The backpack is reloaded from the server; its purse counts must add up to the ten gifts
        // won.
        gifts.requestGiftInfos();
        await(() -> gifts.getGiftBackpackInfo().stream().mapToInt(GiftInfo::getUserGiftPurseNum).sum() == 10);
    }

    @Test
    public void fingerGuessingGameTakenOnInTheRoomAndRecorded() throws Exception {
        long starter = logIn("13900000281");
        nick(starter, "出拳人");
        topUp(1);
        long owner = logIn("13900000282");
        topUp(1);
        View room = openMyRoom(owner).getView();
        // Another user in the room stakes one of the cheapest gift on rock.
        post(UriProvider.Room.fingerGuessingStart(), "uid", String.valueOf(starter), "ticket", server.store.byUid(starter).ticket,
                "roomId", String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()), "choice", "1",
                "giftId", "1", "giftNum", "1");

        tap(room.findViewById(R.id.iv_finger_guessing_game_start));
        // The start dialog lists the open challenge; waitFor returns the 应战 view, which is tapped.
        tap(waitFor(viewOf(StartFingerGuessingGameDialog.class), "应战"));
        View game = viewOf(PkFingerGuessingGameDialog.class);
        assertNotNull(withText(game, "出拳人"));
        // Paper against the starter's rock, so the toast reports a win.
        tap(game.findViewById(R.id.fl_paper));
        tap(game.findViewById(R.id.tv_confirm));
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("你赢了！"));

        tap(room.findViewById(R.id.iv_finger_guessing_game_start));
        // The record is reached from the start dialog, opened again.
        tap(viewOf(StartFingerGuessingGameDialog.class).findViewById(R.id.tv_finger_guessing_game_record));
        waitFor(viewOf(FingerGuessingGameRecordDialog.class), "出拳人");
    }

    @Test
    public void fingerGuessingRecordPageThatFailedToLoadComesOnTheNextPull() throws Exception {
        long other = logIn("13900000283");
        topUp(2);
        long owner = logIn("13900000284");
        topUp(2);
        View room = openMyRoom(owner).getView();
        String roomId = String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
        // Eleven games the owner started and the other user played: a page of ten and one more.
        for (int i = 0; i < 11; i++) {
            // Each start's returned id is what the other user's play call, sent with that user's
            // ticket, answers.
            long id = post(UriProvider.Room.fingerGuessingStart(), "roomId", roomId, "choice", "1", "giftId", "1",
                    "giftNum", "1").getJson("data").getLong("id");
            post(UriProvider.Room.fingerGuessingPlay(), "uid", String.valueOf(other), "ticket",
                    server.store.byUid(other).ticket, "id", String.valueOf(id), "choice", "1");
        }
        tap(room.findViewById(R.id.iv_finger_guessing_game_start));
        tap(viewOf(StartFingerGuessingGameDialog.class).findViewById(R.id.tv_finger_guessing_game_record));
        View records = viewOf(FingerGuessingGameRecordDialog.class);
        RecyclerView list = records.findViewById(R.id.recycler_view);
        SmartRefreshLayout pull = records.findViewById(R.id.swipe_refresh);
        // The first page holds ten records.
        await(() -> list.getAdapter().getItemCount() == 10);

        // The network is down while the list's end is reached; the next pull brings the eleventh.
        String url = UriProvider.JAVA_WEB_URL;
        // Nothing listens on port 1 of the loopback address, so the load-more request fails; the
        // finally block restores the url even if the wait times out.
        UriProvider.JAVA_WEB_URL = "http://127.0.0.1:1";
        try {
            list.scrollBy(0, 100000);
            // Scrolling far past the end starts loading more at once.
            assertTrue(pull.isLoading());
            await(() -> !pull.isLoading());
        } finally {
            UriProvider.JAVA_WEB_URL = url;
        }
        // A small scroll back and then to the end again starts a fresh load, which now reaches the
        // server and adds the eleventh record.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        await(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void multiPersonPkSetUpVotedCancelledEndedAndItsHistories() throws Exception {
        long visitor = logIn("13900000271");
        nick(visitor, "挑战者");
        long owner = logIn("13900000272");
        RoomHomeFragment home = openMyRoom(owner);
        long roomId = AvRoomDataManager.get().mCurrentRoomInfo.getRoomId();
        seat(visitor, roomId, 0);
        // The PK panel is a view inside the room body, found by type.
        MultiplePKView pk = find(home.getView(), v -> v instanceof MultiplePKView);

        // The owner picks the owner and seat 0, scores by votes and starts the PK.
        View setting = pkSetting();
        RecyclerView mics = setting.findViewById(R.id.rv_mic);
        // Positions are taken from the adapter, so they stay valid whichever rows are on screen.
        tap(mics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_avatar));
        tap(mics.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_avatar));
        tap(setting.findViewById(R.id.ll_select_pk_type));
        View types = shown(MultiplePkSettingTypeDialog.class).getView();
        tap(types.findViewById(R.id.ll_select_2));
        tap(types.findViewById(R.id.tv_confirm));
        tap(setting.findViewById(R.id.iv_pk_submit));
        RecyclerView rows = pk.findViewById(R.id.rv_user_max);
        // Two rows, one per picked user, show once the PK starts.
        await(() -> rows.isShown() && rows.getChildCount() == 2);
        assertTrue(AvRoomDataManager.get().isPkOpen());

        // The owner votes for the challenger.
        View challenger = (View) withText(rows, "挑战者").getParent();
        tap(challenger.findViewById(R.id.iv_vote));
        // Voting asks for confirmation; 投票给Ta confirms it.
        tap(inDialog("投票给Ta"));
        // The challenger's row is looked up afresh on each poll before its score is read.
        await(() -> "1".equals(((TextView) ((View) withText(rows, "挑战者").getParent()).findViewById(R.id.tv_scope)).getText().toString()));

        // The owner cancels it: the panel goes.
        tap(pk.findViewById(R.id.tv_cancel));
        // button1 is the dialog's positive button, confirming the cancel.
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        await(() -> !pk.findViewById(R.id.fr_max).isShown() && !AvRoomDataManager.get().isPkOpen());

        // A PK that runs out shows its winner.
        IPkCore pks = CoreManager.getCore(IPkCore.class);
        // Started through IPkCore rather than the setting, counted by people, with the owner and
        // the visitor in its uid string.
        pks.saveMicPk(roomId, owner, MultiplePkVoteInfo.PK_TYPE_PERSON_NUM, owner + "*-1," + visitor + "*0", 2);
        await(() -> AvRoomDataManager.get().isPkOpen());
        // One vote for the visitor; when the PK runs out, the visitor shows as winner.
        pks.onMicPkVote(roomId, owner, visitor);
        await(() -> pk.findViewById(R.id.rl_win).isShown());
        assertEquals("挑战者", ((TextView) pk.findViewById(R.id.tv_win_nick)).getText().toString());

        // Its record, and its detail; the setting closes with the detail open.
        setting = pkSetting();
        tap(setting.findViewById(R.id.tv_record));
        await(() -> shown(PkHistoryFragment.class) != null && shown(PkHistoryFragment.class).getView() != null
                && ((RecyclerView) shown(PkHistoryFragment.class).getView().findViewById(R.id.recyclerView)).getChildCount() == 1);
        RecyclerView records = shown(PkHistoryFragment.class).getView().findViewById(R.id.recyclerView);
        tap(records.getChildAt(0));
        await(() -> shown(PkHistoryDetailDialog.class) != null && withText(shown(PkHistoryDetailDialog.class).getView(), "挑战者") != null);
        // Dismissing the setting removes the detail opened from it too; the idle lets the removal
        // run before the check.
        shown(MultiplePkSettingDialog.class).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown(PkHistoryDetailDialog.class));

        // A one-to-one PK that ran out is started again from its record.
        post(UriProvider.Room.savePk(), "roomId", String.valueOf(roomId), "pkUids", owner + "," + visitor,
                "pkType", "1", "expireSeconds", "1");
        await(() -> AvRoomDataManager.get().isPkOpen());
        await(() -> !AvRoomDataManager.get().isPkOpen());
        tap(pkSetting().findViewById(R.id.tv_record_single));
        // The one-to-one record lists the finished PK with a 再次PK button; the confirmation below
        // restarts it and closes the page.
        tap(waitFor(viewOf(PkHistoryFragment2.class), "再次PK"));
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        await(() -> shown(PkHistoryFragment2.class) == null && AvRoomDataManager.get().isPkOpen());
    }

    /** Gives the user a nick and an avatar, as a profile edit does, and lets the app's kept profile catch up. */
    private void nick(long uid, String nick) throws Exception {
        // Changes the profile stored on the server, then has the app reload it; the wait ends when
        // the cached copy shows the new nick.
        server.store.byUid(uid).info.put("nick", nick);
        server.store.byUid(uid).info.put("avatar", server.url() + "/avatar/" + uid + ".png");
        IUserCore users = CoreManager.getCore(IUserCore.class);
        users.requestUserInfo(uid);
        await(() -> users.getCacheUserInfoByUid(uid) != null && nick.equals(users.getCacheUserInfoByUid(uid).getNick()));
    }

    /** uid, in the room on a device of their own, takes the seat at position. */
    private void seat(long uid, long roomId, int position) throws Exception {
        // The device's socket is kept in devices so leaveRoom closes it.
        RoomJobsTest.Device device = new RoomJobsTest.Device(server, server.store.byUid(uid), roomId);
        devices.add(device.socket);
        // The mic request is posted as that device's user.
        post(UriProvider.upMicroPhone(), device.as("roomId", String.valueOf(roomId), "position", String.valueOf(position)));
        // Done once the app's own room data shows the user on a mic.
        await(() -> AvRoomDataManager.get().isOnMic(uid));
    }

    /** The view showing text in the dialog shown last, once it shows. */
    private View inDialog(String text) throws Exception {
        // Polls until the newest dialog is showing and holds the text, then looks the view up once
        // more to return it.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** The card of the user the gift panel picks (the one seated user), opened from the panel. */
    private View userCard(View room) throws Exception {
        // The gift panel's info text opens the card of the user the panel picked, so exactly one
        // user must be seated.
        tap(withText(room.findViewById(R.id.bottom_view), "礼物"));
        Dialog panel = ShadowDialog.getLatestDialog();
        await(() -> ((RecyclerView) panel.findViewById(R.id.avatar_list)).getChildCount() == 1);
        tap(panel.findViewById(R.id.gift_dialog_info_text));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ContributionDetailDialog);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The room menu's PK entry, opened from the header; the PK setting's view. */
    private View pkSetting() throws Exception {
        // room_page is the activity's room fragment; its header holds the menu button.
        tap(activity.getSupportFragmentManager().findFragmentByTag("room_page").getView().findViewById(R.id.iv_room_operate));
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        await(() -> withText(menu, "PK") != null);
        tap(withText(menu, "PK"));
        // Ready once the mic list shows more than one entry: the owner and at least one seated
        // user.
        await(() -> shown(MultiplePkSettingDialog.class) != null && shown(MultiplePkSettingDialog.class).getView() != null
                && ((RecyclerView) shown(MultiplePkSettingDialog.class).getView().findViewById(R.id.rv_mic)).getChildCount() > 1);
        return shown(MultiplePkSettingDialog.class).getView();
    }

    /** The view of the fragment of type once it shows on the room screen. */
    private View viewOf(Class<? extends Fragment> type) throws Exception {
        // Waits for both the fragment and its view, since the view is created after the fragment
        // is added.
        await(() -> shown(type) != null && shown(type).getView() != null);
        return shown(type).getView();
    }

    /** The shown fragment of type anywhere on the room screen, or null. */
    private <T extends Fragment> T shown(Class<T> type) {
        return shown(activity.getSupportFragmentManager(), type);
    }

    /**
     * Searches depth first, checking each added fragment and then its child fragments, and returns
     * the first match in list order. A fragment that is not added is skipped along with its
     * children, so a dismissed dialog is not returned.
     */
    private static <T extends Fragment> T shown(FragmentManager fm, Class<T> type) {
        for (Fragment fragment : fm.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
            T child = fragment.isAdded() ? shown(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Opens the user's party room as "My room" does and returns the room's page body. */
    private RoomHomeFragment openMyRoom(long uid) throws Exception {
        // Reuses the room screen test's listener to wait for the open event.
        AVRoomActivityTest.MyRoom myRoom = client(new AVRoomActivityTest.MyRoom());
        CoreManager.getCore(IRoomCore.class).reopenRoom(uid, 3);
        await(() -> myRoom.opened != null);
        AVRoomActivity.start(RuntimeEnvironment.getApplication(), uid);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Kept in the field for the lookup helpers.
        activity = Robolectric.buildActivity(AVRoomActivity.class, intent).setup().get();
        await(() -> home() != null && home().getView() != null);
        // The room puts its owner on the owner's seat.
        await(() -> AvRoomDataManager.get().isOnMic(uid));
        return home();
    }

    /**
     * The room body sits in fm_content inside room_page's child manager; null until the page is
     * added.
     */
    private RoomHomeFragment home() {
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("room_page");
        return page == null ? null : (RoomHomeFragment) page.getChildFragmentManager().findFragmentById(R.id.fm_content);
    }

    /**
     * Only the home fragment's own child fragments are checked, which is where the rankings dialog
     * is added.
     */
    private static BigListDataDialog rankings(Fragment home) {
        for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
            if (fragment instanceof BigListDataDialog) {
                return (BigListDataDialog) fragment;
            }
        }
        return null;
    }

    /**
     * Robolectric records which resource a drawable came from; a null drawable counts as not
     * selected.
     */
    private static boolean selected(ImageView pair) {
        return pair.getDrawable() != null
                && shadowOf(pair.getDrawable()).getCreatedFromResId() == R.drawable.ic_room_pair_selected;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Predicate<View> test) {
        if (test.test(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The device's media store holds one song, the file given, which the media player can play. */
    private static void deviceSong(File file, String title) {
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE});
        // One row with the given title, the file's path and size, and a duration of 269000 ms.
        rows.addRow(new Object[]{1L, title, "周杰伦", "叶惠美", file.getPath(), 269000L, file.length()});
        // Every query on the media store authority returns this one cursor, whatever the uri,
        // projection or selection; inserts, deletes and updates change nothing.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return rows;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        // Robolectric's media player needs media info for a data source before it can prepare it;
        // the duration matches the row's 269000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(269000, 0));
    }
}
