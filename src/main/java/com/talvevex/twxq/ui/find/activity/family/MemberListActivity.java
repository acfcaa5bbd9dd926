/*
 * Shows the cached family's members, using FamilyMembersActivity for paging and refresh. This
 * screen supplies the toolbar, list, refresh layout and a MembersAdapter, and adds the member
 * count to the title.
 */
package com.talvevex.twxq.ui.find.activity.family;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.family.presenter.FamilyPresenter;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.find.adapter.MembersAdapter;
import com.talvevex.twxq.utils.PageNavigator;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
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
public class MemberListActivity extends FamilyMembersActivity {

    AppToolBar mToolBar;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mRefreshLayout;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MemberListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_list);
        ButterKnife.bind(this);
        initTitleBar(mToolBar);
        // Must be set before initMembers, which loads at once; while familyInfo is null, loadData
        // shows "暂无成员" and sends no request.
        familyInfo = CoreManager2.getCore(IFamilyCore.class).getCacheInfo();

        MembersAdapter adapter = new MembersAdapter();
        // The tapped row's uid comes from the adapter data at that position, which holds the pages
        // loaded so far.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) ->
                PageNavigator.openUserInfo(this, adapter.getData().get(position).getUid()));
        initMembers(adapter, mRecyclerView, mRefreshLayout, "暂无成员");
    }

    @Override
    public void showMemberList(MemberListInfo info) {
        // The title takes the count from each non-null reply, including later pages, before the
        // base class handles the list; for example, a count of 12 gives "家族成员(12)".
        if (info != null) {
            mToolBar.setTitle("家族成员(" + info.getCount() + ")");
        }
        super.showMemberList(info);
    }
}
