package com.talvevex.twxq.ui.find.activity.family;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.family.presenter.FamilyPresenter;
import com.talvevex.family.presenter.FamilyView;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseMvpActivity;
import com.talvevex.twxq.ui.find.adapter.MembersAdapter;
import com.talvevex.twxq.utils.PageNavigator;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.libcommon.util.CollectionUtils;
import com.pelridor.xchat_core.find.family.FamilyInfo;
import com.pelridor.xchat_core.find.family.IFamilyCore;
import com.pelridor.xchat_core.find.family.bean.MemberListInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

import butterknife.ButterKnife;

/**
 * 家族成员
 * The members of the family being viewed (IFamilyCore.getCacheInfo), 族长 and 副族长 first, a
 * page at a time; pull to refresh, scroll on for more, a tap opens the member's profile.
 */
@CreatePresenter(FamilyPresenter.class)
public class MemberListActivity extends BaseMvpActivity<FamilyView, FamilyPresenter> implements FamilyView {

    AppToolBar mToolBar;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mRefreshLayout;

    private MembersAdapter adapter;
    private FamilyInfo familyInfo;
    /** Pages count from 0. */
    private int page = 0;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MemberListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_list);
        ButterKnife.bind(this);
        initTitleBar(mToolBar);
        familyInfo = CoreManager2.getCore(IFamilyCore.class).getCacheInfo();

        adapter = new MembersAdapter();
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) ->
                PageNavigator.openUserInfo(this, adapter.getData().get(position).getUid()));
        adapter.setOnLoadMoreListener(() -> {
            page++;
            getMvpPresenter().loadMembers(page, familyInfo);
        }, mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener(this::loadData);

        showLoading();
        loadData();
    }

    @Override
    protected void loadData() {
        if (familyInfo == null) {
            hideLoading();
            mRefreshLayout.setRefreshing(false);
            showNoData("暂无成员");
            return;
        }
        page = 0;
        getMvpPresenter().loadMembers(page, familyInfo);
    }

    @Override
    public void showMemberList(MemberListInfo info) {
        hideLoading();
        mRefreshLayout.setRefreshing(false);
        if (info != null) {
            mToolBar.setTitle("家族成员(" + info.getCount() + ")");
        }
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
        hideLoading();
        mRefreshLayout.setRefreshing(false);
        toast(message);
        if (page > 0) {
            page--;
            adapter.loadMoreFail();
        } else {
            showNetworkErr();
        }
    }
}
