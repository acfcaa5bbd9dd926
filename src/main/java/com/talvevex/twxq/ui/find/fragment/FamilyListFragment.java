/*
 * Shows a paged list of families in a vertical RecyclerView with pull-to-refresh and load-more
 * paging. Page requests go to the FamilyPresenter, which answers through showFamilyList or
 * onFamilyListError. The pageIndex field is shared state: refresh resets it to 0, load-more raises
 * it, and both callbacks read it to choose between replacing the list and appending to it. Tapping
 * a row stores that FamilyInfo in the family core and opens FamilyInfoActivity, passing only a
 * flag saying whether it is the user's own family.
 */
package com.talvevex.twxq.ui.find.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.dialog.BaseMvpFragment;
import com.talvevex.family.presenter.FamilyPresenter;
import com.talvevex.family.presenter.FamilyView;
import com.talvevex.twxq.ui.find.activity.family.FamilyInfoActivity;
import com.talvevex.twxq.ui.find.adapter.FindFamilyAdapter;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.libcommon.util.CollectionUtils;
import com.pelridor.erban.libcommon.util.NetworkUtils;
import com.pelridor.xchat_core.find.family.FamilyInfo;
import com.pelridor.xchat_core.find.family.IFamilyCore;
import com.pelridor.xchat_core.find.family.IFamilyCoreClient;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

import java.util.List;

/**
 * <p> 家族列表 </p>
 */
@CreatePresenter(value = FamilyPresenter.class)
public class FamilyListFragment extends BaseMvpFragment<FamilyView, FamilyPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter
        .RequestLoadMoreListener, FamilyView {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private FindFamilyAdapter adapter;
    /**
     * Zero-based page of the latest request; 0 means the result replaces the list and also clears
     * the loading and refresh states.
     */
    private int pageIndex = 0;

    public static Fragment newInstance() {
        return new FamilyListFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_family_list;
    }

    @Override
    public void findViews() {
        recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.refresh_layout);
    }

    @Override
    public void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Needs findViews to have run first, because recyclerView is used here; it then requests page
     * 0 behind a loading state.
     */
    @Override
    public void setupList() {
        // recycler view
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FindFamilyAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);

        showLoading();
        getMvpPresenter().loadFamilyList(pageIndex);
    }

    @Override
    public void onRefresh() {
        // Resetting first makes the callbacks treat the coming result as a fresh first page.
        pageIndex = 0;
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            getMvpPresenter().loadMyFamily();
            getMvpPresenter().loadFamilyList(pageIndex);
        } else {
            toast("网络异常");
            // No request is sent here, so the spinner has to be stopped by hand or it would keep
            // spinning.
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The page number goes up only when a request is actually sent; offline, the current
            // page is kept.
            pageIndex += 1;
            getMvpPresenter().loadFamilyList(pageIndex);
        } else {
            toast("网络异常");
            adapter.loadMoreEnd(true);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against clicks that arrive before any data has loaded, so get(position) is never
        // called on an empty list.
        if (this.adapter == null || CollectionUtils.isEmpty(this.adapter.getData()))
            return;

        FamilyInfo info = this.adapter.getData().get(position);
        boolean isMyFamily = (CoreManager2.getCore(IFamilyCore.class).checkIsMyFamily(info));
        // The chosen FamilyInfo is put in the core's cache because the activity is started with
        // only the isMyFamily flag.
        CoreManager2.getCore(IFamilyCore.class).setCacheInfo(info);
        FamilyInfoActivity.start(getActivity(), isMyFamily);
    }

    @Override
    public void showFamilyList(List<FamilyInfo> familyList) {
        if (pageIndex == 0) {
            hideStatus();
            refreshLayout.setRefreshing(false);
            // An empty first page shows the no-data placeholder and leaves the adapter's old rows
            // in place.
            if (CollectionUtils.isEmpty(familyList)) {
                showNoData("暂无任何家族信息");
            } else {
                adapter.setNewData(familyList);
            }
        } else {
            if (!CollectionUtils.isEmpty(familyList)) {
                adapter.loadMoreComplete();
                adapter.addData(familyList);
            } else {
                adapter.loadMoreEnd(true);
            }
        }
        // Turns load-more off when the rows don't fill the screen, so a short first page does not
        // trigger a second request right away.
        adapter.disableLoadMoreIfNotFullPage(recyclerView);
    }

    @Override
    public void onFamilyListError(String error) {
        if (pageIndex == 0) {
            hideStatus();
            refreshLayout.setRefreshing(false);
            // On a first-page error, a working network shows the no-data view and a missing
            // network shows the network-error view.
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                showNoData("暂无任何家族信息");
            } else {
                showNetworkErr();
            }
        } else {
            // A failed later page only ends load-more; pageIndex keeps the value it was raised to.
            adapter.loadMoreEnd(true);
        }
    }

    @Override
    public void reload() {
        // Retries whatever page pageIndex currently holds, which is not always page 0.
        showLoading();
        getMvpPresenter().loadFamilyList(pageIndex);
    }

    @Override
    public void showFamilyInfo(FamilyInfo info) {
        // The received info is not used; it only tells IFamilyCoreClient listeners to run their
        // onRefreshInfo method.
        CoreManager2.notifyClients(IFamilyCoreClient.class, "onRefreshInfo");
    }
}
