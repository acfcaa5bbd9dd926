package com.talvevex.twxq.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelridor.erban.databinding.MusicBoxBinding;
import com.pelridor.xchat_core.SignedInServerTest;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.ReUsedSocketManager;
import com.pelridor.xchat_core.player.IPlayerCore;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.auction.IAuctionClient;
import com.pelridor.xchat_core.room.auction.IAuctionCore;
import com.pelridor.xchat_core.room.auction.bean.AuctionInfo;
import com.pelridor.xchat_core.room.auction.bean.AuctionListUserInfo;
import com.pelridor.xchat_core.room.model.AvRoomModel;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_framework.adapter.ViewHolder;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.JsonMap;
import com.talvevex.twxq.R;
import com.talvevex.twxq.room.audio.local.LocalMusicAdapter;
import com.talvevex.twxq.room.avroom.adapter.AuctionListAdapter;
import com.talvevex.twxq.room.avroom.chatroom.RoomHomeFragment;
import com.talvevex.twxq.room.match.MatchUtils;
import com.talvevex.twxq.room.widget.dialog.AuctionDialog;
import com.talvevex.twxq.room.widget.dialog.AuctionFinishDialog;
import com.talvevex.twxq.room.widget.dialog.BigListDataDialog;
import com.talvevex.twxq.ui.widget.Banner;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import server.WalletApi;

/** The room's games and lists, run from the room screen of the signed-in owner. */
public class RoomGamesJobsTest extends SignedInServerTest {

    public static class Auctions {
        AuctionInfo started;
        AuctionInfo finished;
        List<AuctionListUserInfo> week;

        @CoreEvent(coreClientClass = IAuctionClient.class)
        public void onAuctionStart(AuctionInfo info) {
            started = info;
        }

        @CoreEvent(coreClientClass = IAuctionClient.class)
        public void onAuctionFinish(AuctionInfo info) {
            finished = info;
        }

        @CoreEvent(coreClientClass = IAuctionClient.class)
        public void onRequestWeekAuctionList(List<AuctionListUserInfo> list) {
            week = list;
        }
    }

    private AVRoomActivity activity;

    @After
    public void leaveRoom() {
        CoreManager.getCore(IPlayerCore.class).stop();
        new AvRoomModel().exitRoom(null);
        ReUsedSocketManager.get().disconnect();
    }

    @Test
    public void diceMatchAndChoiceBall() throws Exception {
        long uid = logIn("13900000291");
        View room = openMyRoom(uid).getView();
        String roomId = String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
        ImageView pair = room.findViewById(R.id.iv_room_pair);
        // No game running: the pair button opens out the match and choice buttons.
        click(pair);
        await(() -> selected(pair));
        click(room.findViewById(R.id.iv_room_match));
        FragmentManager fm = activity.getSupportFragmentManager();
        await(() -> fm.findFragmentByTag("match") != null && fm.findFragmentByTag("match").getView() != null);
        View dice = fm.findFragmentByTag("match").getView();
        click(dice.findViewById(R.id.btn_match_ok));
        // The dice roll for a second before the server is asked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> dice.findViewById(R.id.btn_match_show).isEnabled());
        JsonMap rolled = post(UriProvider.getRoomMatch(), "roomId", roomId).getJson("data");
        assertEquals(1, rolled.getInt("status"));
        int first = Integer.parseInt(rolled.getString("result").split(",")[0]);
        ImageView firstDie = dice.findViewById(R.id.iv_match_auto1);
        assertEquals(MatchUtils.getNumberImageRes(first), shadowOf(firstDie.getDrawable()).getCreatedFromResId());
        click(dice.findViewById(R.id.btn_match_show));
        await(() -> fm.findFragmentByTag("match") == null);
        assertEquals(0, post(UriProvider.getRoomMatch(), "roomId", roomId).getJson("data").getInt("status"));

        click(pair);
        await(() -> selected(pair));
        click(room.findViewById(R.id.iv_room_choice));
        await(() -> fm.findFragmentByTag("choice") != null && fm.findFragmentByTag("choice").getView() != null);
        View balls = fm.findFragmentByTag("choice").getView();
        // No ball picked: the server draws one.
        click(withText(balls, "选择"));
        await(() -> withText(balls, "确认").getVisibility() == View.VISIBLE);
        JsonMap chosen = post(UriProvider.getRoomMatch(), "roomId", roomId).getJson("data");
        assertEquals(2, chosen.getInt("status"));
        assertNotNull(withText(balls, "选中了" + chosen.getString("result") + "号球"));
        click(withText(balls, "确认"));
        await(() -> fm.findFragmentByTag("choice") == null);
    }

    @Test
    public void contributionAndCharmRankings() throws Exception {
        long receiver = logIn("13900000302");
        nick(receiver, "收礼人");
        long owner = logIn("13900000301");
        nick(owner, "房主");
        topUp(2);
        RoomHomeFragment home = openMyRoom(owner);
        CoreManager.getCore(IGiftCore.class).sendRoomGift(2, receiver, owner, 3, 20, 2);
        await(() -> server.module(WalletApi.class).diamonds(receiver) > 0);

        click(home.getView().findViewById(R.id.room_rank_view));
        await(() -> rankings(home) != null && rankings(home).getView() != null);
        View ranks = rankings(home).getView();
        TextView first = ranks.findViewById(R.id.tv_gold_nick);
        // The wealth ranking counts the gold spent in the room, the charm ranking the gold received.
        await(() -> "房主".equals(first.getText().toString()));
        assertEquals("60", ((TextView) ranks.findViewById(R.id.tv_gold_num)).getText().toString());
        click(ranks.findViewById(R.id.bu_imcome_tab));
        await(() -> "收礼人".equals(first.getText().toString()));
        assertEquals("？？？", ((TextView) ranks.findViewById(R.id.tv_silver_nick)).getText().toString());
    }

    @Test
    public void auctionStartedFinishedAndListed() throws Exception {
        long actor = logIn("13900000312");
        long bidder = logIn("13900000313");
        nick(bidder, "竞拍者");
        topUp(2);
        long owner = logIn("13900000311");
        openMyRoom(owner);
        Auctions auctions = client(new Auctions());
        IAuctionCore core = CoreManager.getCore(IAuctionCore.class);
        // No screen of the app opens the auction dialogs: they are shown here as a room screen would.
        AuctionDialog start = new AuctionDialog(activity, actor);
        start.setAuctionListener(new AuctionDialog.AuctionListener() {
            @Override
            public void onBeginAuction(int priceNum) {
                core.auctionStart(owner, actor, priceNum);
            }

            @Override
            public void onHeadClick() {
            }
        });
        start.show();
        click(start.findViewById(R.id.iv_plus));
        click(start.findViewById(R.id.btn_begin_auction));
        await(() -> auctions.started != null);
        assertEquals(20, auctions.started.getAuctMoney());
        assertFalse(start.isShowing());
        post(UriProvider.auctionUp(), "uid", String.valueOf(bidder), "ticket", server.store.byUid(bidder).ticket,
                "roomUid", String.valueOf(owner), "money", "50");
        core.auctionFinish(owner);
        await(() -> auctions.finished != null);

        AuctionFinishDialog result = new AuctionFinishDialog(activity, auctions.finished.getCurMaxUid(), actor);
        result.show();
        TextView buyer = result.findViewById(R.id.user_nick);
        await(() -> "竞拍者".equals(buyer.getText().toString()));
        core.requestAuctionList(owner, true);
        await(() -> auctions.week != null);
        AuctionListAdapter row = new AuctionListAdapter(activity, 0, auctions.week.get(0), 0);
        ViewHolder holder = row.createViewHolder(null);
        row.bindViewHolder(holder, 0, 0);
        assertEquals("竞拍者", ((TextView) holder.itemView.findViewById(R.id.nick)).getText().toString());
        assertEquals("50", ((TextView) holder.itemView.findViewById(R.id.coin_text)).getText().toString());
    }

    @Test
    public void localSongAddedToTheListPlaysOnTheRoomMusicStrip() throws Exception {
        long uid = logIn("13900000321");
        File song = File.createTempFile("song", ".mp3");
        song.deleteOnExit();
        deviceSong(song, "晴天");
        View room = openMyRoom(uid).getView();
        // The owner is on the owner's mic: the music strip shows.
        await(() -> withText(room, "播放") != null);
        IPlayerCore player = CoreManager.getCore(IPlayerCore.class);
        player.refreshLocalMusic();
        await(() -> player.getLocalMusicInfos().size() == 1);

        MusicBoxBinding box = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.activity_add_music_list, null, false);
        LocalMusicAdapter songs = new LocalMusicAdapter(activity);
        songs.setMusicList(player.getLocalMusicInfos());
        box.playlistView.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerView.ViewHolder row = songs.onCreateViewHolder(box.playlistView, 0);
        songs.onBindViewHolder(row, 0);
        assertEquals("晴天", ((TextView) row.itemView.findViewById(R.id.music_name)).getText().toString());
        click(row.itemView.findViewById(R.id.add_btn));
        assertEquals("晴天", player.getPlayerListMusicInfos().get(0).getSongName());
        songs.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.ok_btn).getVisibility());

        click(withText(room, "播放"));
        await(() -> withText(room, "暂停") != null && withText(room, "晴天") != null);
    }

    @Test
    public void miniGameOpensAndActivityBannerShows() throws Exception {
        long uid = logIn("13900000331");
        post(UriProvider.Promotion.postAddAction(), "title", "周末派对", "typeId", "1", "peopleNum", "5", "fee", "0",
                "femalefee", "0", "address", "图书馆", "isPublic", "0", "isLimitTime", "1", "contactName", "小王",
                "contactPhone", "13800000000", "haibao_list", server.url() + "/poster.png");
        RoomHomeFragment home = openMyRoom(uid);
        Banner banner = find(home.getView(), v -> v instanceof Banner);
        await(() -> banner.getViewPager().getAdapter() != null);
        assertEquals(1, banner.getViewPager().getAdapter().getCount());

        click(withText(home.getView(), "游戏"));
        await(() -> home.getChildFragmentManager().findFragmentByTag("GameWebFragment") != null
                && home.getChildFragmentManager().findFragmentByTag("GameWebFragment").getView() != null);
        WebView game = (WebView) home.getChildFragmentManager().findFragmentByTag("GameWebFragment").getView();
        assertEquals(server.url() + "/front/game/draw/index.html?uid=" + uid
                        + "&ticket=" + CoreManager.getCore(IAuthCore.class).getTicket()
                        + "&roomId=" + AvRoomDataManager.get().mCurrentRoomInfo.getRoomId(),
                shadowOf(game).getLastLoadedUrl());
    }

    /** Gives the user a nick, as a profile edit does, and lets the app's kept profile catch up. */
    private void nick(long uid, String nick) throws Exception {
        server.store.byUid(uid).info.put("nick", nick);
        IUserCore users = CoreManager.getCore(IUserCore.class);
        users.requestUserInfo(uid);
        await(() -> users.getCacheUserInfoByUid(uid) != null && nick.equals(users.getCacheUserInfoByUid(uid).getNick()));
    }

    /** Opens the user's party room as "My room" does and returns the room's page body. */
    private RoomHomeFragment openMyRoom(long uid) throws Exception {
        AVRoomActivityTest.MyRoom myRoom = client(new AVRoomActivityTest.MyRoom());
        CoreManager.getCore(IRoomCore.class).reopenRoom(uid, 3);
        await(() -> myRoom.opened != null);
        AVRoomActivity.start(RuntimeEnvironment.getApplication(), uid);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        activity = Robolectric.buildActivity(AVRoomActivity.class, intent).setup().get();
        await(() -> home() != null && home().getView() != null);
        return home();
    }

    private RoomHomeFragment home() {
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("room_page");
        return page == null ? null : (RoomHomeFragment) page.getChildFragmentManager().findFragmentById(R.id.fm_content);
    }

    private static BigListDataDialog rankings(Fragment home) {
        for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
            if (fragment instanceof BigListDataDialog) {
                return (BigListDataDialog) fragment;
            }
        }
        return null;
    }

    private static boolean selected(ImageView pair) {
        return pair.getDrawable() != null
                && shadowOf(pair.getDrawable()).getCreatedFromResId() == R.drawable.ic_room_pair_selected;
    }

    /** A click as a user makes it: later than the app's rapid-click guard. */
    private static void click(View view) throws Exception {
        Thread.sleep(510);
        view.performClick();
    }

    private static TextView withText(View root, String text) {
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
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
        rows.addRow(new Object[]{1L, title, "周杰伦", "叶惠美", file.getPath(), 269000L, file.length()});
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
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(269000, 0));
    }
}
