package com.talvevex.twxq.ui.find.activity.family;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.family.presenter.FamilyPresenter;
import com.talvevex.family.presenter.FamilyView;
import com.talvevex.twxq.base.activity.BaseMvpActivity;
import com.pelridor.erban.libcommon.util.CollectionUtils;
import com.pelridor.xchat_core.find.family.FamilyInfo;
import com.pelridor.xchat_core.find.family.bean.MemberInfo;
import com.pelridor.xchat_core.find.family.bean.MemberListInfo;

/**
 * A family's members a page at a time (pages count from 0): pull to refresh, scroll on for more.
 * MemberListActivity and MemberManagerActivity list them so.
 */
public abstract class FamilyMembersActivity extends BaseMvpActivity<FamilyView, FamilyPresenter> implements FamilyView {

    protected FamilyInfo familyInfo;
    private BaseQuickAdapter<MemberInfo, ?> adapter;
    private SwipeRefreshLayout refreshLayout;
    /** Shown when there is no family to list. */
    private String noFamilyText;
    private int page = 0;
    /** True while a later page is being fetched. */
    private boolean loadingMore;
    /** True when a reload waits for that later page's reply, which it then replaces. */
    private boolean reloadPending;

    /**
     * Lists familyInfo's members in list through adapter, and loads the first page.
     */
    protected void initMembers(BaseQuickAdapter<MemberInfo, ?> adapter, RecyclerView list,
                               SwipeRefreshLayout refreshLayout, String noFamilyText) {
        this.adapter = adapter;
        this.refreshLayout = refreshLayout;
        this.noFamilyText = noFamilyText;
        adapter.setOnLoadMoreListener(() -> {
            page++;
            loadingMore = true;
            getMvpPresenter().loadMembers(page, familyInfo);
        }, list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this::loadData);

        showLoading();
        loadData();
    }

    @Override
    protected void loadData() {
        if (familyInfo == null) {
            hideLoading();
            refreshLayout.setRefreshing(false);
            showNoData(noFamilyText);
            return;
        }
        if (loadingMore) {
            reloadPending = true;
            return;
        }
        page = 0;
        getMvpPresenter().loadMembers(page, familyInfo);
    }

    /**
     * Ends a later page's load. When a reload waited for it, page 0 is loaded instead and true is
     * returned, so the caller drops that page's reply.
     */
    private boolean reloadedAfterLoadMore() {
        loadingMore = false;
        if (!reloadPending) {
            return false;
        }
        reloadPending = false;
        loadData();
        return true;
    }

    @Override
    public void showMemberList(MemberListInfo info) {
        if (reloadedAfterLoadMore()) {
            return;
        }
        hideLoading();
        refreshLayout.setRefreshing(false);
        if (page == 0) {
            if (info == null || CollectionUtils.isEmpty(info.getFamilyUsersDTOS())) {
                adapter.setNewData(null);
                showNoData("暂无成员");
            } else {
                hideStatus();
                adapter.setNewData(info.getFamilyUsersDTOS());
            }
        } else if (info == null || CollectionUtils.isEmpty(info.getFamilyUsersDTOS())) {
            page--;
            adapter.loadMoreEnd(true);
        } else {
            adapter.addData(info.getFamilyUsersDTOS());
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onMemberListError(String message) {
        if (reloadedAfterLoadMore()) {
            return;
        }
        hideLoading();
        refreshLayout.setRefreshing(false);
        toast(message);
        if (page > 0) {
            page--;
            adapter.loadMoreFail();
        } else {
            showNetworkErr();
        }
    }
}
