/*
 * Lists users filtered by a first-level label, a second-level label, a location and a keyword,
 * fetched page by page through the make-friend core. Requests are sent from requestFriendList and
 * results arrive later in the CoreEvent callbacks, which add to friendList, the list the adapter
 * is built over. The callbacks receive label ids, and onFriendListSucceed compares them with the
 * current labels so only matching results are shown. A null firstLabel makes this the home page:
 * it sends an empty first-label id and marks no more data after each accepted response.
 */
package com.talvevex.twxq.ui.friends;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.dialog.LazyFragment;
import com.talvevex.twxq.ui.friends.adapter.LabelContentAdapter;
import com.talvevex.twxq.ui.me.user.activity.UserInfoActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelridor.xchat_core.friends.IMakeFriendClient;
import com.pelridor.xchat_core.friends.IMakeFriendCore;
import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>用户标签Fragment </p>
 */
public class FriendLabelFragment extends LazyFragment {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LabelContentAdapter adapter;
    private LabelBean.HobbyListBean firstLabel;//一级标签
    private LabelBean.TypeListBean secondLabel;//二级标签
    /**
     * Starts empty so the first request sends "" rather than null.
     */
    private String keyword = "";
    private String location;
    /**
     * One-based page number: reset to 1 on refresh and advanced by load-more.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * The adapter is built over this list, and item clicks read it by position.
     */
    private List<UserInfo> friendList = new ArrayList<UserInfo>();


    /**
     * Labels and location go into the arguments so onInitArguments can restore them; firstLabel
     * may be null for the home page.
     */
    public static FriendLabelFragment newInstance(LabelBean.HobbyListBean firstLabel, LabelBean.TypeListBean secondLabel, String location) {
        FriendLabelFragment fragment = new FriendLabelFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("first_label_key", firstLabel);
        bundle.putSerializable("second_label_key", secondLabel);
        bundle.putString("location", location);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        if (bundle != null) {
            firstLabel = (LabelBean.HobbyListBean) bundle.getSerializable("first_label_key");
            secondLabel = (LabelBean.TypeListBean) bundle.getSerializable("second_label_key");
            location = bundle.getString("location");
            Log.i("测试多少fg出现", "fistLabelKey ：" + firstLabel);
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_first_label;
    }

    @Override
    public void initView() {
        recyclerView = mView.findViewById(R.id.rcv_label_content);
        refreshLayout = mView.findViewById(R.id.sfl);
        // The home list arrives in one response, so load-more starts disabled.
        if (firstLabel == null)//首页的时候为true
            refreshLayout.setNoMoreData(true);
        initRecyclerView();
        initRefreshLayout();
    }

    /**
     * 初始化RecyclerView/Adapter
     */
    public void initRecyclerView() {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator != null) {
            // Zero change duration redraws changed rows without a change animation.
            animator.setChangeDuration(0);
        }
        //每行显示1个item
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));

        adapter = new LabelContentAdapter(friendList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserInfo userInfo = friendList.get(position);
                //跳转至个人资料页
                UserInfoActivity.Launcher.start(view.getContext(), userInfo.getUid());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 下拉刷新与加载更多的初始化
     */
    public void initRefreshLayout() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // Both gestures are routed to the private handlers below.
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> onRefresh(layout));
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) layout -> onLoadMore(layout));
    }

    /**
     * 下拉刷新的时候调用
     */
    private void onRefresh(RefreshLayout layout) {
        // showFriendList appends, so the old rows are cleared first or page 1 would be added after
        // them.
        friendList.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        requestFriendList();
    }

    /**
     * 加载更多
     */
    private void onLoadMore(RefreshLayout layout) {

        // Advances before requesting; after page 1, load-more asks for page 2 with pageSize 20.
        ++pageIndex;
        requestFriendList();
    }

    /**
     * 请求好友列表
     */
    private void requestFriendList() {
        // The empty id for the home page is how onFriendListSucceed recognises a home response.
        // Page index and size are sent as strings.
        String firstLabelID = firstLabel == null ? "" : String.valueOf(firstLabel.getId());//一级标签ID
        //当前请求的标签id
        String secondLabelID = String.valueOf(secondLabel.getId());
        CoreManager2.getCore(IMakeFriendCore.class)
                .getFriendList(firstLabelID, secondLabelID, location, keyword, "" + pageIndex, "" + pageSize);
    }

    /**
     * 当前的城市,切换数据源
     */
    public void setLocation(String location) {
        this.location = location;
        refreshList();
    }

    /**
     * 只设置城市,不刷新
     */
    public void setLocationOnly(String location) {
        this.location = location;
        // A page not created yet reads its location from the arguments in onInitArguments.
        if (getArguments() != null) {
            getArguments().putString("location", location);
        }
    }

    /**
     * 切换关键字
     */
    public void setKeyword(String keyword) {
        // A new keyword restarts the list from page 1.
        this.keyword = keyword;
        refreshList();
    }

    /**
     * 切换 二级标签id
     *
     * @param label
     */
    public void setSecondLabel(LabelBean.TypeListBean label) {
        this.secondLabel = label;
        refreshList();
    }

    /**
     * 只设置二级标签和关键字,不刷新
     */
    public void setSecondLabelAndKeyword(LabelBean.TypeListBean label, String keyword) {
        // Nothing is reloaded; the new values are used by the next request.
        this.secondLabel = label;
        this.keyword = keyword;
    }

    /**
     * 设置并请求数据
     */
    private void refreshList() {
        // Clears the no-more-data state that the home page sets after each response, so the reload
        // below can page again.
        if (firstLabel == null) {//首页的时候为ture
            refreshLayout.setNoMoreData(false);
        }
        pageIndex = 1;
        friendList.clear();
        adapter.notifyDataSetChanged();
        // autoRefresh fires the refresh listener, so onRefresh runs and requests page 1.
        refreshLayout.autoRefresh();
        String fname = "首页的firstKey是字符串";
        if (firstLabel != null) {
            fname = firstLabel.getName();
        }
        Log.i("呵呵呵呵呵呵", "refresh: " + ",name: " + fname + ",name1:" + secondLabel.getName());
    }


    @CoreEvent(coreClientClass = IMakeFriendClient.class)
    public void onFriendListSucceed(List<UserInfo> friendList, String firstLabelId, String secondLabelId) {
        // Empty first id means a home response. It is shown only when its second id matches the
        // current one: a home page on label 5 ignores a response for label 7.
        if (StringUtils.equals("", firstLabelId)) {
            Log.i("onFriendListSucceed", "首页的逻辑");
            if (StringUtils.equals(secondLabelId, "" + secondLabel.getId())) {//当前请求的标签id=响应的标签id
                showFriendList(friendList);
                refreshLayout.setNoMoreData(true);
            }
        } else if (firstLabel != null && StringUtils.equals(firstLabelId, ("" + firstLabel.getId()))) {
            Log.i("onFriendListSucceed", "二级页的逻辑");
            //只是获取二级标签的列表数据的时候只需要判断 一级标签是否相等就行了,因为是同一个一级标签下的fragment
            showFriendList(friendList);
        }
    }

    private void showFriendList(List<UserInfo> friendList) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // An empty page shows the no-data state; rows already loaded stay in friendList.
        if (CollectionUtils.isEmpty(friendList)) {
            //没有数据的时候。
            showNoData();
            adapter.notifyDataSetChanged();
        } else {
            hideStatus();
            adapter.addData(friendList);
        }
    }

    /**
     * Any failure ends both the refresh and load-more indicators and shows the no-data state.
     */
    @CoreEvent(coreClientClass = IMakeFriendClient.class)
    public void onFriendListFail() {
        showNoData();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void lazyLoad() {
        requestFriendList();
    }
}
