package com.talvevex.twxq.room.avroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.talvevex.twxq.R;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

/**
 * 管理员列表
 * The admins of the current room; the owner can take a row's admin rights away (移除).
 */
public class RoomManagerListActivity extends RoomMembersActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, RoomManagerListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = ListScreen.setUp(this, "管理员");
        // Only the owner may change who is an admin.
        adapter = new RoomMemberAdapter(AvRoomDataManager.get().isRoomOwner() ? "移除" : "");
        adapter.setOnItemChildClickListener((a, view, position) -> removeManager(position));
        recyclerView.setAdapter(adapter);
        loadData();
    }

    @Override
    protected void loadData() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            finish();
            return;
        }
        loadMembers(UriProvider.getRoomAdminList(), roomParams(roomInfo), "暂无管理员");
    }

    private void removeManager(int position) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        IMChatRoomMember member = adapter.getItem(position);
        if (roomInfo == null || member == null) {
            return;
        }
        Map<String, String> params = roomParams(roomInfo);
        params.put("targetUid", member.getAccount());
        params.put("opt", "0");
        getDialogManager().showProgressDialog(this);
        HttpClient.getInstance().post(UriProvider.setRoomAdmin(), params,
                new HttpClient.ResponseCallback<ServiceResult<Object>>() {
                    @Override
                    public void onResponse(ServiceResult<Object> response) {
                        getDialogManager().dismissDialog();
                        if (response != null && response.isSuccess()) {
                            int index = adapter.getData().indexOf(member);
                            if (index >= 0) {
                                adapter.remove(index);
                            }
                            toast("已移除管理员");
                            if (adapter.getData().isEmpty()) {
                                showNoData("暂无管理员");
                            }
                        } else {
                            toast(response == null ? "操作失败" : response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        getDialogManager().dismissDialog();
                        toast("网络异常，请稍后重试");
                    }
                });
    }
}
