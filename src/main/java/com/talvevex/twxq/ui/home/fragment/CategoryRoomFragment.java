/*
 * Shows the rooms of one category tab in a two-column grid, pulling further pages through
 * load-more only. The tab id from the fragment arguments is sent with pageIndex to
 * HomeRoomPresenter. The presenter answers through showHomeRooms or onHomeRoomsError, and both
 * broadcast onRefreshEnd to IHomeCoreClient listeners. Page 1 replaces the adapter data and later
 * pages are appended. A home-level refresh event reloads the list only while this fragment is the
 * one the user sees.
 */
package com.talvevex.twxq.ui.home.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.home.presenter.HomeRoomPresenter;
import com.talvevex.home.presenter.HomeRoomView;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.dialog.RefreshListFragment;
import com.talvevex.twxq.room.AVRoomActivity;
import com.talvevex.twxq.ui.home.adpater.HomeLabelAdapter;
import com.talvevex.twxq.ui.home.adpater.decoration.AlternatingSpacingDecoration;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;
import com.pelridor.erban.libcommon.util.CollectionUtils;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_core.home.IHomeCoreClient;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

@PresenterBinding(value = HomeRoomPresenter.class)
public class CategoryRoomFragment extends RefreshListFragment implements BaseQuickAdapter.OnItemClickListener, HomeRoomView {

    /**
     * Stays -1 when the arguments carry no "tabId", and is then sent to the presenter as is.
     */
    private int tabId = -1;

    AlternatingSpacingDecoration itemDecoration;

    @Override
    protected BaseQuickAdapter createAdapter() {
        return createLabelAdapter();
    }


    @Override
    protected void beforeInitViews() {
        // Must run before any loadData, since every request reads tabId.
        tabId = getArguments().getInt("tabId", -1);
    }

    @Override
    protected void setupList() {
        autoLoad = false;

        // Pull-to-refresh is off and load-more on, so pages after the first come only from
        // scrolling to the end of the grid.
        refreshLayout.setEnableRefresh(false);

        refreshLayout.setEnableLoadMore(true);
        // The null guard adds the decoration once, so running setupList again does not stack a
        // second spacing decoration.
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
    }

    @Override
    protected void initRefreshLayout() {
        ((HomeLabelAdapter) adapter).setOnItemClickListener(this);
    }

    @Override
    protected void onLoadRefresh() {
        super.onLoadRefresh();
        // Resetting to 1 makes showHomeRooms replace the list with setNewData instead of
        // appending.
        pageIndex = 1;
        loadData();
    }

    @Override
    public void onReload() {
        showLoading();
        loadData();
    }

    @Override
    public void loadData() {
        ((HomeRoomPresenter) getPresenter()).loadHomeRooms(tabId, pageIndex);
    }

    @Override
    public void showHomeRooms(ServiceResult<List<HomeRoom>> response) {
        // Sent before the result is checked, so listeners ending a refresh indicator hear about
        // empty responses too.
        CoreManager2.notifyClients(IHomeCoreClient.class, "onRefreshEnd");
        if (response != null && !CollectionUtils.isEmpty(response.getData())) {
            hideLoading();
            if (this.pageIndex == 1) {
                // Clears an earlier no-more-data state so load-more works again after the list is
                // replaced.
                refreshLayout.resetNoMoreData();
                ((HomeLabelAdapter) adapter).setNewData(response.getData());
            } else {
                if (CollectionUtils.isEmpty(response.getData())) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    ((HomeLabelAdapter) this.adapter).addData(response.getData());
                    refreshLayout.finishLoadMore();
                }
            }
        } else {
            // Example: an empty page 1 shows the message and keeps the current data. An empty page
            // 3 moves pageIndex back to 2 and marks the footer as having no more data.
            if (this.pageIndex == 1) {
                showMessage("该分类下面还没有房间哦！");
            } else {
                this.pageIndex -= 1;
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void onHomeRoomsError(Exception e) {
        CoreManager2.notifyClients(IHomeCoreClient.class, "onRefreshEnd");
        // Reuses the empty-category message, so a failed first load reads the same as a category
        // with no rooms.
        handleNetworkError(e, "该分类下面还没有房间哦！");
    }


    @Override
    public int getRootLayoutId() {
        return R.layout.layout_base_list_home;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (this.adapter == null || CollectionUtils.isEmpty(((HomeLabelAdapter) this.adapter).getData())) {
            return;
        }
        // position indexes the adapter data directly, and a null entry is ignored instead of
        // opening a room.
        HomeRoom room = (HomeRoom) ((HomeLabelAdapter) this.adapter).getData().get(position);
        if (room == null) {
            return;
        }
        AVRoomActivity.start(context,room.getUid());
    }

    @CoreEvent(value = IHomeCoreClient.class)
    public void OnRefreshByHome() {
        // Only the tab the user is looking at reloads, so hidden category tabs do not all fire
        // requests at once.
        if (getUserVisibleHint()) {
            onRefresh(null);
        }
    }
}
