/*
 * Lists my friends from the IM friend core and opens a private chat with the one tapped. The list
 * is filled once in onCreate from the core's current friends and then replaced whole by each
 * onFriendListUpdate event. Both go through showFriends, which switches between the rows and the
 * empty message.
 */
package com.talvevex.twxq.ui.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseActivity;
import com.talvevex.twxq.ui.message.adapter.FriendListAdapter;
import com.pelridor.erban.libcommon.util.CollectionUtils;
import com.pelridor.xchat_core.im.friend.IIMFriendCore;
import com.pelridor.xchat_core.im.friend.IIMFriendCoreClient;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

import java.util.List;

import butterknife.ButterKnife;

/**
 * 好友列表: my friends (users who follow each other with me); a tap opens a private chat. The list
 * follows the friend list as it changes.
 */
public class FriendListActivity extends BaseActivity {

    RecyclerView recyclerView;
    AppToolBar mToolBar;

    private FriendListAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FriendListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list);
        ButterKnife.bind(this);
        mToolBar.setTitle("好友");
        initTitleBar(mToolBar);

        // Rows use the list_item_friend layout.
        adapter = new FriendListAdapter(R.layout.list_item_friend, 2);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            // The row is read from the adapter's current data, so the position matches the latest
            // list.
            NimUserInfo userInfo = adapter.getData().get(position);
            NimUIKit.startP2PSession(this, userInfo.getAccount());
        });
        // The first fill uses the friends the core already holds, without waiting for an update
        // event.
        showFriends(CoreManager2.getCore(IIMFriendCore.class).getMyFriends());
    }

    @CoreEvent(coreClientClass = IIMFriendCoreClient.class)
    public void onFriendListUpdate(List<NimUserInfo> friends) {
        showFriends(friends);
    }

    private void showFriends(List<NimUserInfo> friends) {
        // A null or empty list clears the rows and shows the no-friends text; any other list hides
        // that text and replaces the rows.
        if (CollectionUtils.isEmpty(friends)) {
            adapter.setNewData(null);
            showNoData(getString(R.string.no_frenids_text));
        } else {
            hideStatus();
            adapter.setNewData(friends);
        }
    }
}
