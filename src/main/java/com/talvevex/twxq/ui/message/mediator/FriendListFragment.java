/*
 * Shows the current user's friends in a list. Tapping a row opens a one-to-one chat with that
 * friend. Tapping the row's go-to-room button asks the room core for the room that friend is in;
 * the answer comes back later through the onGetUserRoom or onGetUserRoomFail core events. The
 * friends field must stay in step with the adapter's data, because the click handlers look up the
 * tapped row in it by position. It is refilled from the friend core on start, on friend-list
 * updates and on user-info updates.
 */
package com.talvevex.twxq.ui.message.mediator;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.dialog.BaseFragment;
import com.talvevex.twxq.room.AVRoomActivity;
import com.talvevex.twxq.ui.message.adapter.FriendListAdapter;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.erban.libcommon.util.CollectionUtils;
import com.pelridor.xchat_core.im.friend.IIMFriendCore;
import com.pelridor.xchat_core.im.friend.IIMFriendCoreClient;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.IRoomCoreClient;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.publicchatroom.PublicChatRoomController;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.util.config.BasicConfig;

import java.util.List;

/**
 * 文件描述：好友
 */
public class FriendListFragment extends BaseFragment {
    private RecyclerView recyclerView;

    private FriendListAdapter friendAdapter;
    /**
     * Holds the list last passed to showFriends, which is the same list the adapter shows. Both
     * click listeners use it to turn a position into a friend.
     */
    private List<NimUserInfo> friends;

    @Override
    public void onLazyLoad() {

    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_friend_list;
    }

    @Override
    public void initView() {
        recyclerView = mView.findViewById(R.id.recycler_view);

    }

    @Override
    public void initData() {
        friendAdapter = new FriendListAdapter(R.layout.list_item_friend, 2);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        friendAdapter.setEmptyView(getEmptyView(recyclerView, getString(R.string.no_frenids_text)));
        recyclerView.setAdapter(friendAdapter);
        friendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position comes from the adapter, so this guard stops a lookup when friends
                // is null or holds fewer entries than the adapter.
                if (friends == null || position >= friends.size()) {
                    toast("数据异常请稍后重试");
                    return;
                }
                NimUserInfo nimUserInfo = friends.get(position);
                NimUIKit.startP2PSession(getActivity(), nimUserInfo.getAccount());
            }
        });
        friendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (friends == null || position >= friends.size()) {
                    toast("数据异常请稍后重试");
                    return;
                }
                NimUserInfo info = friends.get(position);
                if (info == null) return;
                int i = view.getId();
                if (i == R.id.iv_go_room) {
                    // The friend's account string is parsed as a numeric uid. This call returns
                    // nothing here; the found room is handled in onGetUserRoom.
                    CoreManager2.getCore(IRoomCore.class).getUserRoom(Long.parseLong(info.getAccount()));
                }
            }
        });

        // The first fill uses the friend core's current list; later changes arrive through the
        // core events below.
        showFriends(CoreManager2.getCore(IIMFriendCore.class).getMyFriends());
    }


    @CoreEvent(value = IIMFriendCoreClient.class)
    public void onFriendListUpdate(List<NimUserInfo> nimUserInfos) {
        showFriends(nimUserInfos);
    }

    private void showFriends(List<NimUserInfo> nimUserInfos) {
        // This is assigned even when the list is null or empty, so the click guards then reject
        // every position.
        friends = nimUserInfos;
        if (!CollectionUtils.isEmpty(nimUserInfos)) {
            hideStatus();
            friendAdapter.setNewData(nimUserInfos);
            friendAdapter.notifyDataSetChanged();

        } else {
            // Only the status view changes here; the adapter keeps its old rows.
            showNoData("暂无好友");
        }
    }


    @CoreEvent(value = IUserClient.class)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        // The given userInfo is not used. After 250 ms the friend list is fetched again from the
        // friend core and shown.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<NimUserInfo> nimUserInfos = CoreManager2.getCore(IIMFriendCore.class).getMyFriends();
                showFriends(nimUserInfos);
            }
        }, 250);

    }


    @CoreEvent(value = IRoomCoreClient.class)
    public void onGetUserRoom(RoomInfo roomInfo) {
        long dstRoomId;
        // Debug builds use the dev public room id and other builds use the formal one. A friend
        // whose room id equals that id is treated as not in a room.
        if (BasicConfig.INSTANCE.isDebuggable())
            dstRoomId = PublicChatRoomController.devRoomId;
        else
            dstRoomId = PublicChatRoomController.formalRoomId;

        // For example, a result with uid 0, or with a roomId equal to dstRoomId, falls through to
        // the not-in-room toast.
        if (roomInfo != null && roomInfo.getUid() > 0 && dstRoomId != roomInfo.getRoomId()) {

            //已经在同一个房间内的时候
            RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            // Rooms are matched by owner uid. If the room this user is in has the same owner, no
            // new room is opened.
            if (currentRoomInfo != null && currentRoomInfo.getUid() == roomInfo.getUid()) {
                toast("已经和对方在同一个房间");
                return;
            }

            // The room is opened by its owner's uid, not by its room id.
            AVRoomActivity.start(getActivity(), roomInfo.getUid());
        } else {
            toast("对方不在房间内");
        }
    }

    @CoreEvent(value = IRoomCoreClient.class)
    public void onGetUserRoomFail(String error) {
        toast(error);
    }
}
