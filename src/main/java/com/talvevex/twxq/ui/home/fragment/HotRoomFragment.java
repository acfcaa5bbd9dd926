/*
 * Shows hot rooms in a two-column grid and pages through them with load-more, using
 * HomePresenter.loadHomeInfo. Results come back through showHomeInfo or onHomeInfoError. Each
 * onResume and each onLoadRefresh restarts at page 1 through loadHotRooms. That method reports an
 * error instead of requesting when the presenter or its view is not attached. Page 1 replaces the
 * adapter data, later pages append, and onRefreshEnd is broadcast to IHomeCoreClient listeners
 * only for page 1. Banner auto-jump events go to handleBannerSkip, and home refresh events reload
 * the list while it is visible.
 */
package com.talvevex.twxq.ui.home.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.home.presenter.HomePresenter;
import com.talvevex.home.presenter.HomeView;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.dialog.RefreshListFragment;
import com.talvevex.twxq.room.AVRoomActivity;
import com.talvevex.twxq.ui.home.adpater.HomeLabelAdapter;
import com.talvevex.twxq.ui.home.adpater.decoration.AlternatingSpacingDecoration;
import com.talvevex.twxq.ui.home.view.HomeHotView;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;
import com.pelridor.erban.libcommon.util.CollectionUtils;
import com.pelridor.xchat_core.home.BannerInfo;
import com.pelridor.xchat_core.home.HomeInfo;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_core.home.IHomeCoreClient;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

@PresenterBinding(value = HomePresenter.class)
public class HotRoomFragment extends RefreshListFragment implements BaseQuickAdapter.OnItemClickListener, HomeView {

    private HomeHotView emptyView;

    AlternatingSpacingDecoration itemDecoration;

    @Override
    protected BaseQuickAdapter createAdapter() {
        return createLabelAdapter();
    }

    @Override
    protected void setupList() {
        // Refresh is switched off both through the base helper and on the layout, leaving
        // load-more as the only gesture that fetches pages.
        setRefreshEnabled(false);
        autoLoad = false;

        refreshLayout.setEnableRefresh(false);

        refreshLayout.setEnableLoadMore(true);
        if (itemDecoration == null) {
            itemDecoration = new AlternatingSpacingDecoration();
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(recyclerView.getContext(), 2);
    }

    protected HomeLabelAdapter createLabelAdapter() {
        return new HomeLabelAdapter();
    }

    @Override
    protected void onViewsReady() {
        // setHeaderAndEmpty(true) lets the adapter show a header together with its empty view.
        emptyView = new HomeHotView(context);
        ((HomeLabelAdapter) adapter).setHeaderAndEmpty(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts at page 1, which replaces the list rather than appending to it.
        pageIndex = 1;
        loadHotRooms();
    }

    /**
     * 加载热门房间
     */
    private void loadHotRooms() {
        // Without an attached presenter and view the result would have no receiver. So the
        // hot-room error message is shown through handleNetworkError instead of sending a request.
        if (getPresenter() == null || ((HomePresenter) getPresenter()).getMvpView() == null) {
            handleNetworkError(new Exception(), "暂时还没有热门房间哦");
        } else {
            loadData();
        }
    }

    @Override
    protected void initRefreshLayout() {
        ((HomeLabelAdapter) adapter).setOnItemClickListener(this);
    }

    @Override
    protected void onLoadRefresh() {
        super.onLoadRefresh();
        pageIndex = 1;
        // The loading state shown here ends with the hideLoading call at the start of
        // showHomeInfo.
        showLoading();
        loadHotRooms();
    }

    /**
     * Requests are keyed by pageIndex alone; unlike the category list there is no tab id.
     */
    @Override
    public void loadData() {
        ((HomePresenter) getPresenter()).loadHomeInfo(pageIndex);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (this.adapter == null || CollectionUtils.isEmpty(((HomeLabelAdapter) this.adapter).getData())) {
            return;
        }
        // A position past the end of the data is ignored, and a room whose uid is 0 is treated as
        // having no room to open.
        if (((HomeLabelAdapter) this.adapter).getData().size() > position) {
            HomeRoom room = (HomeRoom) ((HomeLabelAdapter) this.adapter).getData().get(position);
            long uid = room.getUid();
            if (uid == 0) {
                return;
            }
            AVRoomActivity.start(getActivity(),uid);
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.layout_base_list_home;
    }

    /**
     * Receives a banner from IHomeCoreClient and hands its skip type and URI to handleBannerSkip.
     */
    @CoreEvent(value = IHomeCoreClient.class)
    public void onAutoJump(BannerInfo info) {
        handleBannerSkip(info.getSkipType(), info.getSkipUri(), info.getSkipUri(), null);
    }


    @Override
    public void showHomeInfo(HomeInfo homeInfo) {
        hideLoading();
        // On page 1, listRoom goes to setNewData with no emptiness check, so an empty list clears
        // the grid instead of showing the message.
        if (homeInfo != null) {
            if (this.pageIndex == 1) {
                CoreManager2.notifyClients(IHomeCoreClient.class, "onRefreshEnd");
                refreshLayout.resetNoMoreData();
                ((HomeLabelAdapter) adapter).setNewData(homeInfo.listRoom);
            } else {
                if (CollectionUtils.isEmpty(homeInfo.listRoom)) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    ((HomeLabelAdapter) this.adapter).addData(homeInfo.listRoom);
                    refreshLayout.finishLoadMore();
                }
            }
        } else {
            // Example: a null result for page 2 moves pageIndex back to 1 and marks no more data.
            // A null page 1 shows the hot-room message.
            if (this.pageIndex == 1) {
                CoreManager2.notifyClients(IHomeCoreClient.class, "onRefreshEnd");
                showMessage("暂时还没有热门房间哦");
            } else {
                this.pageIndex -= 1;
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    /**
     * Left empty; loading starts in onResume and onLoadRefresh instead.
     */
    @Override
    public void lazyLoad() {

    }

    @Override
    public void onHomeInfoError(Exception e) {
        // onRefreshEnd goes out for the first page only. A later page's error steps pageIndex back
        // and ends load-more.
        if (pageIndex == 1) {
            CoreManager2.notifyClients(IHomeCoreClient.class, "onRefreshEnd");
        }
        handleNetworkError(e, "暂时还没有热门房间哦");
    }

    @CoreEvent(value = IHomeCoreClient.class)
    public void OnRefreshByHome() {
        // Only a visible fragment reloads on the home refresh event, which keeps hidden tabs from
        // requesting at the same time.
        if (getUserVisibleHint()) {
            onRefresh(null);
        }
    }
}
