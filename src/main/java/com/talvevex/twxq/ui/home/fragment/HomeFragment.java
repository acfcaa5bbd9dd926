/*
 * Runs the home page with two presenters: HomeContentPresenter, bound by annotation, answers
 * through showTabs, showBanners, showHeadlines and showPublicMessages, and AttentionPresenter,
 * attached by hand in initViews and detached in onDestroyView, answers through showAttentionList.
 * The region and label come back through IMakeFriendClient events filtered by PAGE_TYPE; the
 * region's city code is stored and then passed to the header with the purpose labels. The refresh
 * spinner stops only when some client sends onRefreshEnd. Danmaku follow the fragment's resume,
 * pause and destroyView.
 */
package com.talvevex.twxq.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.talvevex.home.presenter.AttentionPresenter;
import com.talvevex.home.presenter.AttentionView;
import com.talvevex.home.presenter.HomeContentPresenter;
import com.talvevex.home.presenter.HomeContentView;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.adapter.FragmentListAdapter;
import com.talvevex.twxq.base.dialog.BaseMvpFragment;
import com.talvevex.twxq.ranking.GradeRuleActivity;
import com.talvevex.twxq.ui.dynamic.activity.TopicActivity;
import com.talvevex.twxq.ui.find.activity.family.FamilyRankingActivity;
import com.talvevex.twxq.ui.find.activity.SpeedDatingActivity;
import com.talvevex.twxq.ui.home.adpater.TabNavigatorAdapter;
import com.talvevex.twxq.ui.home.view.HomeAttentionView;
import com.talvevex.twxq.ui.home.view.HomeHeaderView;
import com.talvevex.twxq.ui.me.activities.ShowActivitiesActivity;
import com.talvevex.twxq.ui.widget.magicindicator.MagicIndicator;
import com.talvevex.twxq.ui.widget.magicindicator.MagicIndicatorHelper;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;
import com.pelridor.xchat_core.friends.IMakeFriendClient;
import com.pelridor.xchat_core.friends.IMakeFriendCore;
import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.pelridor.xchat_core.friends.bean.LocalRegionBean;
import com.pelridor.xchat_core.home.BannerInfo;
import com.pelridor.xchat_core.home.HeadlinesInfo;
import com.pelridor.xchat_core.home.IHomeCoreClient;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.im.custom.bean.PublicChatRoomAttachment;
import com.pelridor.xchat_core.user.bean.AttentionInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 * The header (banners, the public-chat danmaku, the dating-purpose grid), the entries to speed
 * dating, the activities, the rankings, all topics and the families, the users I follow (AttentionPresenter, refreshed on each
 * resume), then the room tabs: 热门 (HotRoomFragment) and one tab per room category
 * (CategoryRoomFragment). A pull refreshes the header's content and asks the visible list to
 * refresh (OnRefreshByHome); the lists answer with onRefreshEnd.
 */
@PresenterBinding(HomeContentPresenter.class)
public class HomeFragment extends BaseMvpFragment<HomeContentView, HomeContentPresenter> implements HomeContentView, AttentionView {

    /**
     * Passed to getLocalRegion and getLabel and compared in their callbacks, so only answers to
     * this page's own requests are handled.
     */
    private static final String PAGE_TYPE = "home_page";

    private SmartRefreshLayout refreshLayout;
    private HomeHeaderView headerView;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private String cityCode = "";
    /**
     * Whether a tab set has been applied; after that an empty or null tab list is ignored so
     * existing tabs stay.
     */
    private boolean tabsShown;
    private HomeAttentionView attentionView;
    private final AttentionPresenter attentionPresenter = new AttentionPresenter();

    @Override
    protected int getRootLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews() {
        refreshLayout = mView.findViewById(R.id.srl_home);
        headerView = mView.findViewById(R.id.home_header);
        magicIndicator = mView.findViewById(R.id.mi_home_tab);
        viewPager = mView.findViewById(R.id.vp_home);
        attentionView = new HomeAttentionView(mContext);
        ((ViewGroup) mView.findViewById(R.id.fl_home_attention)).addView(attentionView);
        // The attention presenter is not bound by the annotation, so it gets this fragment as its
        // view here.
        attentionPresenter.attachMvpView(this);
        refreshLayout.setEnableLoadMore(false);
        // Until the category tabs arrive the page holds the hot rooms alone.
        showTabs(new ArrayList<>());
        // Reset after the placeholder set, so the first answer from loadTabs is applied even if it
        // is empty.
        tabsShown = false;
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // A pull reloads the header and the attention list, then tells the home clients to
            // refresh; onRefreshEnd stops the spinner.
            loadHeader();
            attentionPresenter.loadAttentionList(1, 6);
            CoreManager2.notifyClients(IHomeCoreClient.class, "OnRefreshByHome");
        });
        mView.findViewById(R.id.tv_home_speed_dating).setOnClickListener(v -> SpeedDatingActivity.start(mContext));
        mView.findViewById(R.id.tv_home_activities).setOnClickListener(v -> ShowActivitiesActivity.start(mContext));
        mView.findViewById(R.id.tv_home_ranking).setOnClickListener(v -> GradeRuleActivity.start(mContext));
        mView.findViewById(R.id.tv_home_topic).setOnClickListener(v -> TopicActivity.TopicLauncher.start(0, requireActivity()));
        mView.findViewById(R.id.tv_home_family).setOnClickListener(v ->
                startActivity(new Intent(mContext, FamilyRankingActivity.class)));
    }

    @Override
    protected void initData() {
        loadHeader();
        // The tabs and audit status are loaded once here; a pull reloads only the header and
        // attention list.
        getMvpPresenter().loadTabs();
        getMvpPresenter().loadAuditStatus();
    }

    private void loadHeader() {
        getMvpPresenter().loadBanners();
        getMvpPresenter().loadHeadlines();
        // Each call is tagged with PAGE_TYPE, and the results come back through
        // onLocalRegionSucceed and onLabelSucceed.
        CoreManager2.getCore(IMakeFriendCore.class).getLocalRegion(PAGE_TYPE);
        CoreManager2.getCore(IMakeFriendCore.class).getLabel(PAGE_TYPE);
    }

    /**
     * The hot-room page first, then a page per category; the selected page is kept where it can be.
     */
    @Override
    public void showTabs(List<TabInfo> tabs) {
        if (tabsShown && (tabs == null || tabs.isEmpty())) {
            return;
        }
        tabsShown = true;
        // The 热门 tab gets id 0 and is always page 0, so category pages start at index 1.
        List<TabInfo> tabInfos = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        tabInfos.add(new TabInfo(0, "热门"));
        fragments.add(new HotRoomFragment());
        if (tabs != null) {
            for (TabInfo tab : tabs) {
                tabInfos.add(tab);
                CategoryRoomFragment fragment = new CategoryRoomFragment();
                Bundle bundle = new Bundle();
                // Each category page gets its tab id as the "tabId" argument.
                bundle.putInt("tabId", tab.getId());
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }
        // Before the first adapter there is no selected page to keep, so 0 is used.
        int current = viewPager.getAdapter() != null ? viewPager.getCurrentItem() : 0;
        viewPager.setAdapter(new FragmentListAdapter(getChildFragmentManager(), fragments));
        // Every page stays alive: the hot page answers a header banner's tap (onAutoJump) on any tab.
        viewPager.setOffscreenPageLimit(fragments.size());

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(false);
        TabNavigatorAdapter navigatorAdapter = new TabNavigatorAdapter(mContext, tabInfos, 0);
        // A tap on a tab moves the pager; MagicIndicatorHelper.bind then links the pager and the
        // indicator.
        navigatorAdapter.setOnItemSelectListener(index -> viewPager.setCurrentItem(index));
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        MagicIndicatorHelper.bind(magicIndicator, viewPager);
        // The old page is kept only if it still exists: page 2 with three categories (four pages)
        // stays on 2, but page 3 with one category (two pages) is not restored.
        if (current < fragments.size()) {
            viewPager.setCurrentItem(current);
        }
    }

    @Override
    public void showBanners(List<BannerInfo> banners) {
        headerView.setTopBannerData(banners);
    }

    @Override
    public void onBannersError(String message) {
        toast(message);
    }

    @Override
    public void showHeadlines(HeadlinesInfo headlines) {
        headerView.setHeadlines(headlines);
    }

    @Override
    public void showPublicMessages(List<PublicChatRoomAttachment> messages) {
        headerView.setDanMu(messages);
    }

    @Override
    public void showAttentionList(ServiceResult<List<AttentionInfo>> result) {
        // The list passes straight to the view, with no check on the result.
        attentionView.setListData(result.getData());
    }

    @CoreEvent(coreClientClass = IMakeFriendClient.class)
    public void onLocalRegionSucceed(LocalRegionBean bean, String pageType) {
        // Answers for other pages, or with no data, are skipped.
        if (!PAGE_TYPE.equals(pageType) || bean == null) {
            return;
        }
        // A null city code becomes "", and the value is stored for onLabelSucceed.
        cityCode = bean.getCityCode() == null ? "" : bean.getCityCode();
        headerView.setCityCode(cityCode);
    }

    @CoreEvent(coreClientClass = IMakeFriendClient.class)
    public void onLabelSucceed(LabelBean labelBean, String pageType) {
        if (!PAGE_TYPE.equals(pageType) || labelBean == null) {
            return;
        }
        // The purpose grid gets whichever city code is stored when the labels arrive, so it is ""
        // if the region has not answered yet.
        headerView.setPurposeData(labelBean.getHobbyList(), cityCode);
    }

    @CoreEvent(coreClientClass = IHomeCoreClient.class)
    public void onRefreshEnd() {
        // The event can come after the view is gone or before it is bound, so a missing layout is
        // skipped.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        headerView.toggleDanmaku();
        // The attention list is reloaded on each resume, so it changes while the page is away.
        attentionPresenter.loadAttentionList(1, 6);
    }

    @Override
    public void onPause() {
        super.onPause();
        headerView.pauseDanmaku();
    }

    @Override
    public void onDestroyView() {
        // Danmaku are released and the attention presenter detached before the view is torn down,
        // so no answer reaches a dead view.
        headerView.releaseDanmaku();
        attentionPresenter.detachMvpView();
        super.onDestroyView();
    }
}
