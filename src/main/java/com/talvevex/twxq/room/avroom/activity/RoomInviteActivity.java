package com.talvevex.twxq.room.avroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseActivity;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 抱Ta上麦
 * The members of the current room who are on no mic; picking one (抱上麦) answers the opener's
 * request 200 with result 100 and the extras "account" (the member) and "position" (the seat).
 */
public class RoomInviteActivity extends BaseActivity {

    private static final String POSITION = "position";
    private static final int REQUEST_INVITE = 200;
    private static final int RESULT_INVITE = 100;
    private static final int PAGE_SIZE = 100;

    private RoomMemberAdapter adapter;
    private int micPosition;

    public static void start(Activity activity, int micPosition) {
        Intent intent = new Intent(activity, RoomInviteActivity.class);
        intent.putExtra(POSITION, micPosition);
        activity.startActivityForResult(intent, REQUEST_INVITE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        micPosition = getIntent().getIntExtra(POSITION, Integer.MIN_VALUE);
        RecyclerView recyclerView = ListScreen.setUp(this, "抱Ta上麦");
        adapter = new RoomMemberAdapter("抱上麦");
        adapter.setOnItemChildClickListener((a, view, position) -> invite(adapter.getItem(position)));
        adapter.setOnItemClickListener((a, view, position) -> invite(adapter.getItem(position)));
        recyclerView.setAdapter(adapter);
        loadData();
    }

    @Override
    public void onReloadData() {
        loadData();
    }

    private void loadData() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            finish();
            return;
        }
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = RequestParams.getCommonParams();
        params.put("uid", String.valueOf(authCore.getCurrentUid()));
        params.put("ticket", authCore.getTicket());
        params.put("roomId", String.valueOf(roomInfo.getRoomId()));
        params.put("pageNum", "1");
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        showLoading();
        HttpClient.getInstance().get(UriProvider.getRoomOnlineList(), params,
                new HttpClient.ResponseCallback<ServiceResult<List<IMChatRoomMember>>>() {
                    @Override
                    public void onResponse(ServiceResult<List<IMChatRoomMember>> response) {
                        if (response == null || !response.isSuccess()) {
                            hideLoading();
                            toast(response == null ? "加载失败" : response.getMessage());
                            return;
                        }
                        // Those already on a mic can't be put on one.
                        List<IMChatRoomMember> members = new ArrayList<>();
                        if (response.getData() != null) {
                            for (IMChatRoomMember member : response.getData()) {
                                if (!AvRoomDataManager.get().isOnMic(member.getAccount())) {
                                    members.add(member);
                                }
                            }
                        }
                        adapter.setNewData(members);
                        if (members.isEmpty()) {
                            showNoData("暂无可抱上麦的用户");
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

    private void invite(IMChatRoomMember member) {
        if (member == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("account", member.getAccount());
        data.putExtra(POSITION, micPosition);
        setResult(RESULT_INVITE, data);
        finish();
    }
}
