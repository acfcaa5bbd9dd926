/*
 * Lists the current user's IM friends in a vertical list through FriendListGiftAdapter. The
 * friends are taken synchronously from IIMFriendCore in initData, not on lazy load. A click
 * listener put in the public listener field before initData is handed to the adapter; one set
 * later is not.
 */
package com.talvevex.twxq.ui.me.shopping.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.talvevex.twxq.R;
import com.talvevex.twxq.base.dialog.BaseFragment;
import com.talvevex.twxq.ui.me.shopping.adapter.FriendListGiftAdapter;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.xchat_core.im.friend.IIMFriendCore;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

import java.util.List;

public class FriendGiftFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private FriendListGiftAdapter adapter;

    @Override
    public void onLazyLoad() {

    }

    public FriendListGiftAdapter.OnFriendClickListener listener;


    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void initView() {
        recyclerView = mView.findViewById(R.id.rv_list);
    }

    @Override
    public void initData() {
        adapter = new FriendListGiftAdapter(R.layout.list_item_share_fans, 2);
        if (listener != null) {
            adapter.listener = listener;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The empty view is set before the data, so no friends shows the no-friends text.
        adapter.setEmptyView(getEmptyView(recyclerView, getString(R.string.no_frenids_text)));
        recyclerView.setAdapter(adapter);
        showFriends(CoreManager2.getCore(IIMFriendCore.class).getMyFriends());
    }

    private void showFriends(List<NimUserInfo> friends) {
        // With a null or empty friend list nothing is replaced, and the empty view stays in place.
        if (friends != null && friends.size() > 0) {
            hideStatus();
            adapter.setNewData(friends);
            adapter.notifyDataSetChanged();
        }
    }

}
