package com.talvevex.twxq.ui.message.mediator;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.netease.nim.uikit.NimUIKit;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.dialog.BaseFragment;
import com.talvevex.twxq.room.AVRoomActivity;
import com.talvevex.twxq.ui.message.adapter.AttentionListAdapter;
import com.pelridor.erban.libcommon.util.CollectionUtils;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.praise.IPraiseClient;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.publicchatroom.PublicChatRoomController;
import com.pelridor.xchat_core.user.AttentionCore;
import com.pelridor.xchat_core.user.AttentionCoreClient;
import com.pelridor.xchat_core.user.bean.AttentionInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.util.config.BasicConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * 关注: the users I follow, ten a page; a row opens a private chat, its room button enters the
 * room the user is in. Someone unfollowed elsewhere leaves the list.
 */
public class AttentionFragment extends BaseFragment {

    /**
     * A page with fewer rows than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 10;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AttentionListAdapter adapter;
    /**
     * One-based page number; it is raised before a load-more request and set from each result or
     * failure event.
     */
    private int pageIndex = 1;

    @Override
    protected int getRootLayoutId() {
        return R.layout.fragment_refresh_list;
    }

    @Override
    protected void initViews() {
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        recyclerView = mView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new AttentionListAdapter(new ArrayList<>());
        adapter.setListener(new AttentionListAdapter.OnAttentionActionListener() {
            @Override
            public void onRowClick(AttentionInfo attentionInfo) {
                NimUIKit.startP2PSession(getActivity(), String.valueOf(attentionInfo.getUid()));
            }

            @Override
            public void onFindHimClick(AttentionInfo attentionInfo) {
                enterRoomOf(attentionInfo);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(this::refresh);
        adapter.setOnLoadMoreListener(() -> {
            // Incremented before the request, so a failure event has to set it back.
            pageIndex++;
            requestAttentionList();
        }, recyclerView);
    }

    @Override
    protected void initData() {
        showLoading();
        refresh();
    }

    @Override
    protected void onReloadData() {
        showLoading();
        refresh();
    }

    private void refresh() {
        // Back to page 1, so the answer replaces the rows instead of being appended.
        pageIndex = 1;
        requestAttentionList();
    }

    private void requestAttentionList() {
        long uid = CoreManager2.getCore(IAuthCore.class).getCurrentUid();
        // The rows come back through onGetAttentionList or onGetAttentionListFail.
        CoreManager2.getCore(AttentionCore.class).getAttentionList(uid, pageIndex, PAGE_SIZE);
    }

    /**
     * The public chat room does not count as a room; the room is entered by its owner's uid.
     */
    private void enterRoomOf(AttentionInfo attentionInfo) {
        // Which public room id is used depends on whether the build is debuggable.
        long publicRoomId = BasicConfig.INSTANCE.isDebuggable() ? PublicChatRoomController.devRoomId : PublicChatRoomController.formalRoomId;
        RoomInfo userRoom = attentionInfo.getUserInRoom();
        // No room info, a uid of zero or less, or the public room all count as the user not being
        // in a room.
        if (userRoom == null || userRoom.getUid() <= 0 || userRoom.getRoomId() == publicRoomId) {
            toast("对方不在房间内");
            return;
        }
        RoomInfo currentRoom = AvRoomDataManager.get().mCurrentRoomInfo;
        // Rooms are compared by owner uid, the same id used to enter the room.
        if (currentRoom != null && currentRoom.getUid() == userRoom.getUid()) {
            toast("已经和对方在同一个房间");
        } else {
            AVRoomActivity.start(getActivity(), userRoom.getUid());
        }
    }

    @CoreEvent(coreClientClass = AttentionCoreClient.class)
    public void onGetAttentionList(List<AttentionInfo> attentionInfoList, int attentionPageIndex) {
        hideLoading();
        // The page comes from the event, so the local counter follows whichever page was answered.
        pageIndex = attentionPageIndex;
        refreshLayout.setRefreshing(false);
        if (!CollectionUtils.isEmpty(attentionInfoList)) {
            if (attentionPageIndex == 1) {
                hideStatus();
                adapter.setNewData(attentionInfoList);
                // Load-more is on only when the first page was full: 10 rows turn it on, 7 turn it
                // off.
                adapter.setEnableLoadMore(attentionInfoList.size() >= PAGE_SIZE);
            } else {
                adapter.addData(attentionInfoList);
                // Example: 4 rows for page 3 end load-more with the footer hidden; a full page
                // lets the next one load.
                if (attentionInfoList.size() < PAGE_SIZE) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreComplete();
                }
            }
        } else if (attentionPageIndex == 1) {
            adapter.setNewData(null);
            showNoData(getString(R.string.no_attention_text));
        } else {
            adapter.loadMoreEnd(true);
        }
    }

    @CoreEvent(coreClientClass = AttentionCoreClient.class)
    public void onGetAttentionListFail(String error, int attentionPageIndex) {
        hideLoading();
        // Stepping back one lets the next load-more ask for the failed page again: page 3 fails,
        // pageIndex becomes 2, and the next load-more asks for 3.
        pageIndex = attentionPageIndex - 1;
        refreshLayout.setRefreshing(false);
        // A failed first page shows the network error view; a failed later page shows a retry
        // footer and the error text.
        if (attentionPageIndex == 1) {
            showNetworkErr();
        } else {
            adapter.loadMoreFail();
            toast(error);
        }
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onCanceledPraise(long uid, boolean canceledSuccessful) {
        // Rows are removed from the adapter's own list in place, every row with that uid, before
        // one full redraw.
        List<AttentionInfo> attentionInfoList = adapter.getData();
        if (CollectionUtils.isEmpty(attentionInfoList)) {
            return;
        }
        ListIterator<AttentionInfo> iterator = attentionInfoList.listIterator();
        while (iterator.hasNext()) {
            if (iterator.next().getUid() == uid) {
                iterator.remove();
            }
        }
        adapter.notifyDataSetChanged();
        // When the last row goes, the empty message is shown without a reload.
        if (attentionInfoList.isEmpty()) {
            showNoData(getString(R.string.no_attention_text));
        }
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onPraise(long uid) {
        // A new follow reloads from page 1 so the user appears in the list.
        refresh();
    }
}
