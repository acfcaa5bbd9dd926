/*
 * Lists the current user's fans in a swipe-to-refresh list. FansListLoader fetches pages into
 * FansViewAdapter and reports status back through the Screen methods this fragment inherits. A
 * follow request goes through AttentionPresenter and comes back in onFollowSuccess or
 * onFollowError. The views, adapter and loader are made in initViews, and the listeners and first
 * load that come after depend on them. The page type given to newInstance decides what a row tap
 * opens.
 */
package com.talvevex.twxq.ui.message.mediator;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.netease.nim.uikit.NimUIKit;
import com.talvevex.home.presenter.AttentionPresenter;
import com.talvevex.home.presenter.AttentionView;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.dialog.BaseMvpFragment;
import com.talvevex.twxq.ui.message.adapter.FansViewAdapter;
import com.talvevex.twxq.utils.PageNavigator;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;
import com.pelridor.xchat_core.user.bean.FansInfo;

import java.util.ArrayList;

/**
 * 粉丝: the users who follow me, a page at a time; the follow button follows one back. A row opens
 * a private chat, or, opened from the Me tab's fans list (PAGE_ME), the fan's profile.
 */
@PresenterBinding(AttentionPresenter.class)
public class FanFragment extends BaseMvpFragment<AttentionView, AttentionPresenter> implements AttentionView, FansListLoader.Screen {

    /** Opened from the Me tab's fans list: a row opens the fan's profile. */
    public static final int PAGE_ME = 101;
    private static final String KEY_PAGE_TYPE = "page_type";

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FansViewAdapter adapter;
    private int pageType;
    private FansListLoader loader;

    /**
     * The page type travels in the arguments bundle, so onInitArguments can read it back when the
     * fragment is recreated.
     */
    public static FanFragment newInstance(int pageType) {
        FanFragment fragment = new FanFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_PAGE_TYPE, pageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        // Without arguments, pageType stays 0, which is not PAGE_ME, so rows open a private chat.
        if (bundle != null) {
            pageType = bundle.getInt(KEY_PAGE_TYPE);
        }
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.fragment_refresh_list;
    }

    @Override
    protected void initViews() {
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        recyclerView = mView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new FansViewAdapter(new ArrayList<>(), mContext);
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            FansInfo fan = adapter.getData().get(position);
            if (view.getId() == R.id.attention_img) {
                // Already following each other: nothing to do.
                if (!view.isSelected()) {
                    // The position goes along with the request so that the reply can redraw that
                    // same row.
                    getMvpPresenter().followUser(String.valueOf(fan.getUid()), position);
                }
            } else if (view.getId() == R.id.rly) {
                if (pageType == PAGE_ME) {
                    PageNavigator.openUserInfo(mContext, fan.getUid());
                } else {
                    NimUIKit.startP2PSession(getActivity(), String.valueOf(fan.getUid()));
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // The loader shares this adapter, so every page it loads lands in the list shown here.
        loader = new FansListLoader(adapter, this);
    }

    @Override
    protected void initListeners() {
        // Pull-to-refresh asks for page 1, which replaces the whole list.
        refreshLayout.setOnRefreshListener(() -> loader.load(1));
        adapter.setOnLoadMoreListener(() -> loader.loadMore(), recyclerView);
    }

    @Override
    protected void initData() {
        showLoading();
        loader.load(1);
    }

    @Override
    protected void onReloadData() {
        showLoading();
        loader.load(1);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // The loader calls this on every reply. The check keeps it from touching the refresh view
        // before initViews has assigned it, and setRefreshing(false) stops the pull-to-refresh
        // spinner as well as the base loading state.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onFollowSuccess(int pos) {
        toast("关注成功");
        // A refresh may have shortened the list between the follow request and its reply. For
        // example, a follow sent for row 19 may come back when only 5 rows remain, so an
        // out-of-range position is not notified.
        if (pos < adapter.getData().size()) {
            adapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void onFollowError(String message) {
        toast(message);
    }
}
