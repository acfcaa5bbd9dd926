package com.talvevex.twxq.ui.message.mediator;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.dialog.BaseFragment;
import com.talvevex.twxq.ui.common.widget.dialog.ConfirmDialog;
import com.talvevex.twxq.ui.message.adapter.FriendBlackAdapter;
import com.talvevex.twxq.utils.PageNavigator;
import com.pelridor.erban.libcommon.util.CollectionUtils;
import com.pelridor.xchat_core.im.friend.IIMFriendCore;
import com.pelridor.xchat_core.im.friend.IIMFriendCoreClient;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.util.util.AccountUtils;

import java.util.List;

/**
 * 黑名单: the users I blocked; a row opens the user's profile, its remove button unblocks the user.
 */
public class BlackFriendFragment extends BaseFragment {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FriendBlackAdapter adapter;

    public static BlackFriendFragment newInstance() {
        return new BlackFriendFragment();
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
        adapter = new FriendBlackAdapter();
        // The row's account string is turned into a uid to open the profile page.
        adapter.setListener((position, item) ->
                PageNavigator.openUserInfo(mContext, AccountUtils.toLong(item.getAccount())));
        // Only taps on the remove view are handled; other child clicks do nothing.
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            if (view.getId() == R.id.remove) {
                confirmRemove(adapter.getData().get(position));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(this::loadBlackList);
    }

    @Override
    protected void initData() {
        loadBlackList();
    }

    private void loadBlackList() {
        // Blocked accounts as the SDK holds them locally; the names come from the fetch below.
        List<String> accounts = NIMClient.getService(FriendService.class).getBlackList();
        // With nobody blocked no fetch is made: the spinner stops and the empty message shows at
        // once.
        if (CollectionUtils.isEmpty(accounts)) {
            refreshLayout.setRefreshing(false);
            adapter.setNewData(null);
            showNoData("黑名单里还没有人");
            return;
        }
        NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallbackWrapper<List<NimUserInfo>>() {
            @Override
            public void onResult(int code, List<NimUserInfo> result, Throwable exception) {
                if (refreshLayout == null) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                // 200 is the SDK's success code; on failure the old rows stay and a toast is
                // shown.
                if (code != 200 || exception != null) {
                    toast("黑名单加载失败");
                    return;
                }
                // Accounts whose profiles came back empty are treated as an empty list.
                if (CollectionUtils.isEmpty(result)) {
                    adapter.setNewData(null);
                    showNoData("黑名单里还没有人");
                } else {
                    hideStatus();
                    adapter.setNewData(result);
                }
            }
        });
    }

    private void confirmRemove(NimUserInfo userInfo) {
        // The user's name goes into the question; nothing is sent unless OK is pressed.
        getDialogManager().showOkCancelDialog("确定将" + userInfo.getName() + "移出黑名单吗？", true,
                new ConfirmDialog.ConfirmDialogOkAction() {
                    @Override
                    public void onOk() {
                        // Success comes back as the removeBlackListSuccess event, not here.
                        CoreManager2.getCore(IIMFriendCore.class).removeFromBlackList(userInfo.getAccount());
                    }
                });
    }

    @CoreEvent(coreClientClass = IIMFriendCoreClient.class)
    public void removeBlackListSuccess() {
        toast("已移出黑名单");
        // The list is fetched again, so the unblocked user's row goes away.
        loadBlackList();
    }

    @CoreEvent(coreClientClass = IIMFriendCoreClient.class)
    public void addBlackListSuccess() {
        // A user blocked anywhere else also shows up here after a reload.
        loadBlackList();
    }
}
