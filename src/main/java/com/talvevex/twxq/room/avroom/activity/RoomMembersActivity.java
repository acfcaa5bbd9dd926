package com.talvevex.twxq.room.avroom.activity;

import com.talvevex.twxq.base.activity.BaseActivity;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A room screen that lists members of the current room in adapter, as the server answers (a retry
 * on the error page loads them again). RoomInviteActivity and RoomManagerListActivity are such
 * screens.
 */
abstract class RoomMembersActivity extends BaseActivity {

    protected RoomMemberAdapter adapter;

    protected abstract void loadData();

    @Override
    public void onReloadData() {
        loadData();
    }

    /** The signed-in user's uid and ticket and the room's id. */
    protected Map<String, String> roomParams(RoomInfo roomInfo) {
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = RequestParams.getCommonParams();
        params.put("uid", String.valueOf(authCore.getCurrentUid()));
        params.put("ticket", authCore.getTicket());
        params.put("roomId", String.valueOf(roomInfo.getRoomId()));
        return params;
    }

    /** Whether a member of the list is shown; all are by default. */
    protected boolean shows(IMChatRoomMember member) {
        return true;
    }

    /** Lists the members that url answers with for params, emptyText when none is shown. */
    protected void loadMembers(String url, Map<String, String> params, String emptyText) {
        showLoading();
        HttpClient.getInstance().get(url, params,
                new HttpClient.ResponseCallback<ServiceResult<List<IMChatRoomMember>>>() {
                    @Override
                    public void onResponse(ServiceResult<List<IMChatRoomMember>> response) {
                        if (response == null || !response.isSuccess()) {
                            hideLoading();
                            toast(response == null ? "加载失败" : response.getMessage());
                            return;
                        }
                        List<IMChatRoomMember> members = new ArrayList<>();
                        if (response.getData() != null) {
                            for (IMChatRoomMember member : response.getData()) {
                                if (shows(member)) {
                                    members.add(member);
                                }
                            }
                        }
                        adapter.setNewData(members);
                        if (members.isEmpty()) {
                            showNoData(emptyText);
                        } else {
                            hideStatus();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        showNetworkErr();
                    }
                });
    }
}
