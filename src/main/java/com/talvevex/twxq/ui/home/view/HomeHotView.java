/*
 * Builds the hot-tab header: a banner, a marquee of public-chat messages grouped three per item,
 * and a three-column grid of recommended rooms with a ranking section. setNewData fills the grid
 * and pads it with placeholder rooms so the last row is full, or hides the grid and ranking when
 * the list is empty. onItemClick sends placeholder entries to web pages and real rooms to the room
 * screen by uid; marquee taps open the square screen. HotRollItem is the three-message unit that
 * buildRollItems produces and SquareRollAdapter renders.
 */
package com.talvevex.twxq.ui.home.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.talvevex.twxq.R;
import com.talvevex.twxq.room.AVRoomActivity;
import com.talvevex.twxq.ui.find.activity.SquareActivity;
import com.talvevex.twxq.ui.home.adpater.BannerPagerAdapter;
import com.talvevex.twxq.ui.home.adpater.HomeHotHeaderAdapter;
import com.talvevex.twxq.ui.web.CommonWebViewActivity;
import com.talvevex.twxq.ui.widget.Banner;
import com.pelridor.erban.libcommon.util.CollectionUtils;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.home.BannerInfo;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_core.home.IHomeCoreClient;
import com.pelridor.xchat_core.im.custom.bean.PublicChatRoomAttachment;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

import java.util.ArrayList;
import java.util.List;

public class HomeHotView extends LinearLayout implements BaseQuickAdapter.OnItemClickListener {

    private RelativeLayout squareRollLayout;
    private HomeHotSquareRollMarqueeView<HotRollItem> squareRollView;
    private LinearLayout rankingLayout;
    private RecyclerView hotRecycler;
    private HomeHotHeaderAdapter hotHeaderAdapter;
    private Banner topBanner; // 首页轮播
    private SquareRollAdapter squareRollAdapter;

    public HomeHotView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.ly_home_hot_head, this);
        squareRollLayout = findViewById(R.id.rl_square_roll);
        squareRollView = findViewById(R.id.home_hot_square_roll_marquee_view);
        rankingLayout = findViewById(R.id.ll_recommend_ranking);
        hotRecycler = findViewById(R.id.recycler_view);
        topBanner = findViewById(R.id.top_banner);
        // Nested scrolling is off so the enclosing scrolling parent drives scrolling of the grid.
        hotRecycler.setNestedScrollingEnabled(false);
        // Three columns, the row width that fillPlaceholders pads to.
        hotRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        hotHeaderAdapter = new HomeHotHeaderAdapter(context);
        hotHeaderAdapter.setOnItemClickListener(this);

        // A tap anywhere on the marquee container opens the square screen.
        squareRollLayout.setOnClickListener(this::onSquareRollClick);
        hotRecycler.setAdapter(hotHeaderAdapter);
    }

    private void onSquareRollClick(View view) {
        SquareActivity.start(getContext());
    }

    /**
     * 每三条广场消息合为一个滚动项
     */
    private List<HotRollItem> buildRollItems(List<PublicChatRoomAttachment> squareRoomList) {
        List<HotRollItem> list = new ArrayList<>();
        // With 5 messages this yields {0,1,2} and {3,4,null}, so the last item can have empty
        // slots.
        for (int i = 0; i < squareRoomList.size(); i = i + 3) {
            HotRollItem rollItem = new HotRollItem();
            if (i < squareRoomList.size()) {
                rollItem.first = squareRoomList.get(i);
            }
            if (i + 1 < squareRoomList.size()) {
                rollItem.second = squareRoomList.get(i + 1);
            }
            if (i + 2 < squareRoomList.size()) {
                rollItem.third = squareRoomList.get(i + 2);
            }
            list.add(rollItem);
        }
        return list;
    }

    /**
     * ~~~~~~~~~~ 跑马灯广场 ~~~~~~~~~~~~~~
     */
    public void setSquareRoll(List<PublicChatRoomAttachment> squareRoomList) {
        // Each call builds a new factory and restarts flipping with the new items.
        squareRollAdapter = new SquareRollAdapter(getContext());
        squareRollAdapter.setData(buildRollItems(squareRoomList));
        squareRollView.setMarqueeFactory(squareRollAdapter);
        squareRollView.startFlipping();
    }

    public void setTopBannerData(List<BannerInfo> topBannerData) {
        // A null or empty list, or a missing banner view, keeps the previous banner.
        if (!CollectionUtils.isEmpty(topBannerData) && topBanner != null) {
            BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(topBanner, getContext(),
                    topBannerData);
            bannerPagerAdapter.setOnItemClickListener(bannerInfo -> onBannerClick(bannerInfo));
            // Pages advance every 3000 ms with a 500 ms transition; the point hint uses one colour
            // for the current page and another for the rest.
            topBanner.setAnimationDurtion(500);
            topBanner.setPlayDelay(3000);
            topBanner.setHintView(new ColorPointHintView(getContext(), Color
                    .parseColor("#FE5D9D"), Color.parseColor("#88ffffff")));
            topBanner.setAdapter(bannerPagerAdapter);
        }
    }

    private static void onBannerClick(BannerInfo bannerInfo) {
        CoreManager2.notifyClients(IHomeCoreClient.class, "onAutoJump", bannerInfo);
    }

    public void setNewData(List<HomeRoom> roomLists) {
        // An empty or null list clears the adapter and hides both the grid and the ranking
        // section.
        if (!CollectionUtils.isEmpty(roomLists)) {
            hotRecycler.setVisibility(View.VISIBLE);
            rankingLayout.setVisibility(View.VISIBLE);
            // fillPlaceholders appends to the list passed in, so the caller's list grows by the
            // placeholders.
            hotHeaderAdapter.setNewData(fillPlaceholders(roomLists));
        } else {
            hotHeaderAdapter.setNewData(null);
            rankingLayout.setVisibility(View.GONE);
            hotRecycler.setVisibility(View.GONE);
        }
    }

    private List<HomeRoom> fillPlaceholders(List<HomeRoom> homeRooms) {
        // The remainder decides the padding: 7 rooms give 1, so a type-1 and a type-2 entry are
        // added to make 9; 8 rooms give 2, so one type-2 entry makes 9; a multiple of three is
        // returned unchanged.
        int num = homeRooms.size() % 3;
        if (num == 1) {
            // These entries get a type and an avatar but no title here, which onItemClick uses to
            // tell them apart from real rooms.
            HomeRoom emptyRoom = new HomeRoom(1);
            emptyRoom.setAvatar("http://static.example/bg_green_convention.png");
            HomeRoom placeholder = new HomeRoom(2);
            placeholder.setAvatar("http://static.example/bg_seat_placeholder.png");
            homeRooms.add(emptyRoom);
            homeRooms.add(placeholder);
        } else if (num == 2) {
            HomeRoom placeholder = new HomeRoom(2);
            placeholder.setAvatar("http://static.example/bg_seat_placeholder.png");
            homeRooms.add(placeholder);
        }
        return homeRooms;
    }

    /**
     * A group of up to three messages; the fields are package-private so SquareRollAdapter reads
     * them directly, and any slot may be null in the last group.
     */
    public static class HotRollItem {
        PublicChatRoomAttachment first;
        PublicChatRoomAttachment second;
        PublicChatRoomAttachment third;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Position indexes hotHeaderAdapter, the adapter this listener is registered on in
        // initView.
        if (adapter != null && !CollectionUtils.isEmpty(adapter.getData())) {
            HomeRoom homeRoom = hotHeaderAdapter.getData().get(position);
            if (homeRoom == null) {
                return;
            }
            // A matching type with an empty title marks a placeholder from fillPlaceholders. A
            // type-1 or type-2 room that has a title falls through to the room screen.
            if (homeRoom.getType() == 1 && TextUtils.isEmpty(homeRoom.getTitle())) {
                CommonWebViewActivity.start(getContext(), WebUrl.getRecommendGreenConvertionUrl());
            } else if (homeRoom.getType() == 2 && TextUtils.isEmpty(homeRoom.getTitle())) {
                CommonWebViewActivity.start(getContext(), WebUrl.getHomeRecommendPlaceholderUrl());
            } else {
                AVRoomActivity.start(getContext(), homeRoom.getUid());
            }
        }
    }

}
