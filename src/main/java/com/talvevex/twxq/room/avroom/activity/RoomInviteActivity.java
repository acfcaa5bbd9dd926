package com.talvevex.twxq.room.avroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.talvevex.twxq.R;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;

import java.util.Map;

/**
 * 抱Ta上麦
 * The members of the current room who are on no mic; picking one (抱上麦) answers the opener's
 * request 200 with result 100 and the extras "account" (the member) and "position" (the seat).
 */
public class RoomInviteActivity extends RoomMembersActivity {

    private static final String POSITION = "position";
    private static final int REQUEST_INVITE = 200;
    private static final int RESULT_INVITE = 100;
    private static final int PAGE_SIZE = 100;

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
    protected void loadData() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            finish();
            return;
        }
        Map<String, String> params = roomParams(roomInfo);
        params.put("pageNum", "1");
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        loadMembers(UriProvider.getRoomOnlineList(), params, "暂无可抱上麦的用户");
    }

    /** Those already on a mic can't be put on one. */
    @Override
    protected boolean shows(IMChatRoomMember member) {
        return !AvRoomDataManager.get().isOnMic(member.getAccount());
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
