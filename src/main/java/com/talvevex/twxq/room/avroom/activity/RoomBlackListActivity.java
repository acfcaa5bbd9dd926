package com.talvevex.twxq.room.avroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.talvevex.twxq.base.activity.BaseMvpActivity;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.room.presenter.RoomBlackPresenter;
import com.pelridor.xchat_core.room.view.IRoomBlackView;

import java.util.List;

/**
 * 黑名单
 * The members on the current room's blacklist; the owner or an admin takes a row off it (移除).
 */
@PresenterBinding(value = RoomBlackPresenter.class)
public class RoomBlackListActivity extends BaseMvpActivity<IRoomBlackView, RoomBlackPresenter> implements IRoomBlackView {

    private RoomMemberAdapter adapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, RoomBlackListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = ListScreen.setUp(this, "黑名单");
        adapter = new RoomMemberAdapter("移除");
        adapter.setOnItemChildClickListener((a, view, position) ->
                getMvpPresenter().markBlackList(adapter.getItem(position).getAccount(), false));
        recyclerView.setAdapter(adapter);
        loadData();
    }

    @Override
    protected void loadData() {
        showLoading();
        getMvpPresenter().queryNormalList();
    }

    @Override
    public void queryNormalListSuccess(List<IMChatRoomMember> iMChatRoomMemberList) {
        adapter.setNewData(iMChatRoomMemberList);
        if (adapter.getData().isEmpty()) {
            showNoData("暂无黑名单");
        } else {
            hideStatus();
        }
    }

    @Override
    public void queryNormalListFail() {
        showNetworkErr();
    }

    @Override
    public void makeBlackListSuccess(String msg, boolean isAdd) {
        toast(msg);
        loadData();
    }

    @Override
    public void makeBlackListFail(String msg) {
        toast(msg);
    }
}
