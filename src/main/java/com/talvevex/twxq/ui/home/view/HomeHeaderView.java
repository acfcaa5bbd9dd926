/*
 * Builds the home header: an auto-playing banner with a page indicator, a danmaku strip of
 * public-chat messages, a five-column grid of hobby labels and a headline entry. Callers feed each
 * part through setters such as setTopBannerData, setPurposeData and setDanMu. Banner taps are
 * dispatched to IHomeCoreClient as onAutoJump, hobby taps open the make-friend screen with the
 * stored cityCode, and headline or danmaku taps open the square screen. toggleDanmaku,
 * pauseDanmaku and releaseDanmaku control the danmaku view; after release the view is null and the
 * other two return early.
 */
package com.talvevex.twxq.ui.home.view;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.find.activity.SquareActivity;
import com.talvevex.twxq.ui.friends.MakeFriendActivity;
import com.talvevex.twxq.ui.home.adpater.BannerPagerAdapter;
import com.talvevex.twxq.ui.home.adpater.HomePurposeAdapter;
import com.talvevex.twxq.ui.home.adpater.decoration.PurposeItemDecoration;
import com.talvevex.twxq.ui.widget.Banner;
import com.talvevex.twxq.ui.widget.BannerIndicatorView;
import com.talvevex.twxq.utils.RapidClickChecker;
import com.talvevex.twxq.utils.DanmakuUtil;
import com.talvevex.twxq.utils.ImagePreloadUtil;
import com.pelridor.erban.libcommon.util.CollectionUtils;
import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.pelridor.xchat_core.home.BannerInfo;
import com.pelridor.xchat_core.home.HeadlinesInfo;
import com.pelridor.xchat_core.home.IHomeCoreClient;
import com.pelridor.xchat_core.im.custom.bean.PublicChatRoomAttachment;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.util.util.AppConfigUtil;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

public class HomeHeaderView extends LinearLayout {
	private Banner topBanner; // 首页轮播
	private BannerIndicatorView bannerIndicator;
	private Context context;
	/**
	 * Static, so one Handler is shared by every header instance; removeCallbacks matches by
	 * runnable, so it only cancels this instance's danmakuRunnable.
	 */
	private static Handler handler = new Handler();
	private HeadlinesInfo headlinesInfo;

	private DanmakuView danmakuView;
	private RelativeLayout filterLayout;
	private SquareRollAdapter squareRollAdapter;

	/**
	 * Posted by toggleDanmaku to check again after 2000 ms whether the danmaku can be resumed.
	 */
	Runnable danmakuRunnable = new Runnable() {
		@Override
		public void run() {
			toggleDanmaku();
		}
	};
	/**
	 * Reset to zero on a successful resume and incremented each time a retry is scheduled.
	 */
	private int danmakuRetryCount = 0;

	private String cityCode;
	private RecyclerView purposeRecycler;

	public HomeHeaderView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public HomeHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}


	private void initView(Context context) {
		inflate(context, R.layout.ly_home_head, this);
		topBanner = findViewById(R.id.top_banner);
		bannerIndicator = findViewById(R.id.banner_indicator);
		// Banner pages advance every 3000 ms with a 500 ms transition. No hint view is passed, and
		// bannerIndicator is bound separately in setTopBannerData.
		topBanner.setPlayDelay(3000);
		topBanner.setAnimationDurtion(500);
		topBanner.setHintView(null);
		initFilterAndDanmaku();

		findViewById(R.id.iv_headline).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// RapidClickChecker drops repeated taps so the square screen is not started
				// several times.
				if (!RapidClickChecker.isRapidClick()) {
					SquareActivity.start(getContext());
				}
			}
		});
		initPurposeRecycler();
		initPlaceholder();
	}

	private void initPurposeRecycler() {
		purposeRecycler = findViewById(R.id.rcv_purpose);
		RecyclerView.ItemAnimator itemAnimator = purposeRecycler.getItemAnimator();
		if (itemAnimator != null) {
			// A zero change duration means rebinding a label shows no change animation.
			itemAnimator.setChangeDuration(0);
		}
		// Five hobby labels per row.
		purposeRecycler.setLayoutManager(new GridLayoutManager(purposeRecycler.getContext(), 5));
		purposeRecycler.addItemDecoration(new PurposeItemDecoration());
	}

	private void initPlaceholder() {
	}

	public void setPurposeData(List<LabelBean.HobbyListBean> datas, String cityCode) {
		// The stored cityCode is read only when a label is tapped, so setCityCode changes where
		// later taps go without rebuilding the adapter.
		this.cityCode = cityCode;
		// Each call creates a new adapter that replaces the previous one.
		HomePurposeAdapter adapter = new HomePurposeAdapter(datas);
		adapter.setOnItemClickListener(hobbyClickListener);
		purposeRecycler.setAdapter(adapter);
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	private BaseQuickAdapter.OnItemClickListener hobbyClickListener = new BaseQuickAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
			List data = baseQuickAdapter.getData();
			// An empty data list ends the tap early; otherwise i indexes the adapter's data.
			if (com.blankj.utilcode.util.CollectionUtils.isEmpty(data)) {
				return;
			}
			LabelBean.HobbyListBean hobbyBean = (LabelBean.HobbyListBean) data.get(i);

			MakeFriendActivity.Companion.start(view.getContext(), hobbyBean, cityCode);
		}
	};

	private void initFilterAndDanmaku() {
		filterLayout = findViewById(R.id.rl_filter_toutiao);
		// Only the filter layout is hidden by this config; the danmaku view is set up either way.
		if (AppConfigUtil.isFilterHidden(context)) {
			filterLayout.setVisibility(GONE);
		}
		danmakuView = findViewById(R.id.view_dm);
		danmakuView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (RapidClickChecker.isRapidClick()) {
					return;
				}
				SquareActivity.start(getContext());
			}
		});
		// The view is handed to DanmakuUtil, and setDanMu adds messages through DanmakuUtil rather
		// than through the view itself.
		DanmakuUtil.init(context, danmakuView);
	}

	public void setHeadlines(HeadlinesInfo headlinesInfo) {
		this.headlinesInfo = headlinesInfo;
		if (this.headlinesInfo == null) {
		}

	}

	public void setTopBannerData(List<BannerInfo> topBannerData) {
		// A null or empty list, or a missing banner view, leaves the current banner unchanged.
		if (!CollectionUtils.isEmpty(topBannerData) && topBanner != null) {
			BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(topBanner, getContext(),
					topBannerData);
			bannerPagerAdapter.setOnItemClickListener(bannerInfo -> onBannerClick(bannerInfo));
			topBanner.setAdapter(bannerPagerAdapter);
			// A single banner has no pages to show, so the indicator is hidden; 3 banners bind the
			// indicator to three pages.
			if (topBannerData.size() <= 1) {
				bannerIndicator.setVisibility(View.GONE);
			} else {
				bannerIndicator.setVisibility(View.VISIBLE);
				bannerIndicator.bindViewPager(topBanner.getViewPager(), topBannerData.size());
			}
		}
	}

	private static void onBannerClick(BannerInfo bannerInfo) {
		// Rapid repeat taps are dropped before the jump is dispatched.
		if (RapidClickChecker.isRapidClick()) {
			return;
		}
		// Sends the tapped banner to IHomeCoreClient's onAutoJump through CoreManager2; the
		// receiver decides where to navigate.
		CoreManager2.notifyClients(IHomeCoreClient.class, "onAutoJump", bannerInfo);
	}

	/**
	 * 公聊弹幕数据
	 */
	public void setDanMu(List<PublicChatRoomAttachment> datas) {
		// A null list is ignored; an empty list still reaches addDanmaku.
		if (datas == null) {
			return;
		}
		for (PublicChatRoomAttachment itemDate : datas) {
			// 预加载一下头像
			ImagePreloadUtil.preload(context, itemDate.getAvatar());
		}
		DanmakuUtil.addDanmaku(datas);
	}

	/**
	 * 恢复弹幕播放，未处于暂停状态时稍后重试
	 */
	public void toggleDanmaku() {
		// If the view is not yet prepared or has been released, nothing is resumed and no retry is
		// scheduled, which also ends any retry loop.
		if (danmakuView == null || !danmakuView.isPrepared()) {
			return;
		}
		// A paused view is resumed and any pending retry is cancelled. A view that is still
		// playing gets another check 2000 ms later, so the check repeats every two seconds until
		// the view is paused, unprepared or released.
		if (danmakuView.isPaused()) {
			danmakuRetryCount = 0;
			danmakuView.resume();
			handler.removeCallbacks(danmakuRunnable);
		} else {
			danmakuRetryCount++;
			handler.postDelayed(danmakuRunnable, 2000);
		}
	}

	/**
	 * 弹幕暂停
	 */
	public void pauseDanmaku() {
		if (danmakuView == null || !danmakuView.isPrepared()) {
			return;
		}
		danmakuView.pause();
	}

	/**
	 * 弹幕释放
	 */
	public void releaseDanmaku() {
		if (danmakuView != null) {
			danmakuView.release();
			// Setting the view to null makes toggleDanmaku and pauseDanmaku return early, so a
			// danmakuRunnable still pending stops on its next run.
			danmakuView = null;
		}
	}

	/**
	 * 广场消息滚动
	 */
	public void setSquareRoll(List<PublicChatRoomAttachment> squareRoomList) {
		squareRollAdapter = new SquareRollAdapter(getContext());
		squareRollAdapter.setData(buildRollItems(squareRoomList));
	}

	private List<HomeHotView.HotRollItem> buildRollItems(List<PublicChatRoomAttachment> squareRoomList) {
		List<HomeHotView.HotRollItem> list = new ArrayList<>();
		// Groups messages in threes: 7 messages give {0,1,2}, {3,4,5} and {6,null,null}, and an
		// empty list gives no items.
		for (int i = 0; i < squareRoomList.size(); i = i + 3) {
			HomeHotView.HotRollItem rollItem = new HomeHotView.HotRollItem();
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
}
