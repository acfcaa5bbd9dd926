/*
 * Shows the current user's followed accounts as a paged list with pull-to-refresh and load-more,
 * asking for ten entries per request. onCreate finds the views, builds the adapter and its
 * listeners, then requests page 1. Every request goes through requestAttentionList, and its result
 * comes back later through the CoreEvent methods onGetAttentionList or onGetAttentionListFail,
 * which replace or extend the adapter data. Pull-to-refresh, load-more and the retry listener all
 * reset or advance the shared pageIndex before asking for a page, and the callbacks then overwrite
 * it with the page that was answered. Tapping a row opens a private chat, and the find-him action
 * enters the followed user's room.
 */
package com.talvevex.twxq.ui.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseActivity;
import com.talvevex.twxq.room.AVRoomActivity;
import com.talvevex.twxq.ui.message.adapter.AttentionListAdapter;
import com.netease.nim.uikit.NimUIKit;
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
 * <p>  关注列表界面 </p>
 */
public class AttentionListActivity extends BaseActivity {

    /**
     * Self reference assigned in initViews and used as the Context inside the anonymous listener,
     * where this would mean the listener.
     */
    private AttentionListActivity activity;
    private AppToolBar toolBar;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private AttentionListAdapter adapter;
    /**
     * Backing list handed to the adapter when it is built; a page 1 result clears it before the
     * new data is set.
     */
    private List<AttentionInfo> attentionList = new ArrayList<>();
    /**
     * 1-based page number of the latest request; loadNextPage advances it, refresh and retry reset
     * it to 1, and the result callbacks overwrite it.
     */
    private int pageIndex = 1;

    SwipeRefreshLayout.OnRefreshListener refreshListener = () -> refresh();

    public static void start(Context context) {
        Intent intent = new Intent(context, AttentionListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_attention);
        initTitleBar(getString(R.string.my_attention));
        // Order matters: initAdapter uses the toolbar, refresh layout and recycler view found in
        // initViews, and loadData attaches the adapter before the first request.
        initViews();
        initAdapter();
        loadData();
    }

    private void initAdapter() {
        toolBar.setOnBackBtnListener(view -> onBackClick(view));
        refreshLayout.setOnRefreshListener(refreshListener);
        adapter = new AttentionListAdapter(attentionList);
        adapter.setListener(new AttentionListAdapter.OnAttentionActionListener() {
            @Override
            public void onRowClick(AttentionInfo attentionInfo) {
                //  私信
                NimUIKit.startP2PSession(activity, String.valueOf(attentionInfo.getUid()));
            }

            @Override
            public void onFindHimClick(AttentionInfo attentionInfo) {
                //  去他房间
                long roomId = BasicConfig.INSTANCE.isDebuggable() ? PublicChatRoomController.devRoomId : PublicChatRoomController.formalRoomId;
                // A user whose room id equals the public chat room id (the debug or release id,
                // chosen by the build flag) is reported as not being in a room.
                if (attentionInfo.getUserInRoom() != null && attentionInfo.getUserInRoom().getRoomId() == roomId) {
                    toast("对方不在房间内");
                    return;
                }
                getDialogManager().dismissDialog();
                RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (attentionInfo.getUserInRoom() != null && attentionInfo.getUserInRoom().getUid() > 0) {
                    // Comparing the current room's owner uid with the target room's uid keeps the
                    // user from re-entering the room they are already in.
                    if (null != mCurrentRoomInfo && mCurrentRoomInfo.getUid() == attentionInfo.getUserInRoom().getUid()) {
                        toast("已经和对方在同一个房间");
                    } else {
                        AVRoomActivity.start(activity, attentionInfo.getUserInRoom().getUid());
                    }
                } else {
                    toast("对方不在房间内");
                }
            }
        });
        adapter.setOnLoadMoreListener(() -> loadNextPage(), recyclerView);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void loadNextPage() {
        // Advance first so the request asks for the next page; if it fails, onGetAttentionListFail
        // steps the index back.
        pageIndex++;
        requestAttentionList();
    }

    private void loadData() {
        recyclerView.setAdapter(adapter);
        showLoading();
        requestAttentionList();
    }

    private void initViews() {
        activity = this;
        toolBar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    private void refresh() {
        pageIndex = 1;
        requestAttentionList();
    }

    private void requestAttentionList() {
        long uid = CoreManager2.getCore(IAuthCore.class).getCurrentUid();
        // The answer arrives later through onGetAttentionList or onGetAttentionListFail, carrying
        // the page index that was requested.
        CoreManager2.getCore(AttentionCore.class).getAttentionList(uid, pageIndex, 10);
    }

    @CoreEvent(value = AttentionCoreClient.class)
    public void onGetAttentionList(List<AttentionInfo> attentionInfoList, int attentionPageIndex) {
        pageIndex = attentionPageIndex;
        if (!CollectionUtils.isEmpty(attentionInfoList)) {
            //  有数据
            if (attentionPageIndex == 1) {
                hideStatus();
                refreshLayout.setRefreshing(false);
                attentionList.clear();
                adapter.setNewData(attentionInfoList);
                // A first page shorter than the page size of 10 means nothing more exists, so
                // load-more is switched off; for example, 7 results stop further paging.
                if (attentionInfoList.size() < 10) {
                    adapter.setEnableLoadMore(false);
                }
            } else {
                adapter.loadMoreComplete();
                adapter.addData(attentionInfoList);
            }
        } else {
            //  没数据
            if (attentionPageIndex == 1) {
                // An empty first page shows the no-data status in place of the list.
                showNoData(getString(R.string.no_attention_text));
            } else {
                // An empty later page ends paging.
                adapter.loadMoreEnd(true);
            }
        }

    }

    @CoreEvent(value = AttentionCoreClient.class)
    public void onGetAttentionListFail(String error, int attentionPageIndex) {
        // Step back one page so the next load-more asks for the failed page again: if page 3
        // fails, pageIndex becomes 2, and loadNextPage raises it back to 3.
        pageIndex = attentionPageIndex - 1;
        if (attentionPageIndex == 1) {
            refreshLayout.setRefreshing(false);
            // A failed first page shows the network-error status, and a retry click on it is
            // handled by getLoadListener.
            showNetworkErr();
        } else {
            adapter.loadMoreFail();
            toast(error);
        }
    }

    /**
     * Removes every valid entry with the given uid from the adapter's data, whatever
     * canceledSuccessful says, then redraws the whole list.
     */
    @CoreEvent(value = IPraiseClient.class)
    public void onCanceledPraise(long uid, boolean canceledSuccessful) {
        List<AttentionInfo> attentionInfoList = adapter.getData();
        if (!CollectionUtils.isEmpty(attentionInfoList)) {
            ListIterator<AttentionInfo> iterator = attentionInfoList.listIterator();
            while (iterator.hasNext()) {
                AttentionInfo info = iterator.next();
                if (info.isValid() && info.getUid() == uid) {
                    iterator.remove();
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View.OnClickListener getLoadListener() {
        // Retry action for the status views: starts over from page 1 with the loading indicator
        // shown.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                showLoading();
                requestAttentionList();
            }
        };
    }
}
