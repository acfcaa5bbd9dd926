package com.talvevex.twxq.room.widget.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.dialog.BaseDialogFragment;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.AccountUtils;

import java.util.List;
import java.util.Map;

/**
 * Who is in the room now, in a sheet over the lower part of the room: each member's avatar, nick,
 * ID and gender, the owner and admins marked; tapping one shows their card.
 */
public class OnlineListDialog extends BaseDialogFragment {

    private static final int PAGE_SIZE = 100;

    private TextView titleText;
    private TextView emptyText;
    private MemberAdapter adapter;

    public static OnlineListDialog newInstance(FragmentActivity activity) {
        return new OnlineListDialog();
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, "OnlineListDialog");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = RoomSheet.column(getContext(), "在线用户");
        titleText = (TextView) root.getChildAt(0);
        int padding = RoomSheet.padding(getContext());

        emptyText = new TextView(getContext());
        emptyText.setText("加载中...");
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setPadding(padding, padding, padding, padding);
        root.addView(emptyText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MemberAdapter();
        adapter.setOnItemClickListener((a, view, position) -> showMember(adapter.getItem(position)));
        recyclerView.setAdapter(adapter);
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadMembers();
    }

    @Override
    public void onStart() {
        super.onStart();
        RoomSheet.atBottom(this, 3 / 5f);
    }

    private void loadMembers() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            emptyText.setText("暂无在线用户");
            return;
        }
        IAuthCore authCore = CoreManager2.getCore(IAuthCore.class);
        Map<String, String> params = RequestParams.getCommonParams();
        params.put("uid", String.valueOf(authCore.getCurrentUid()));
        params.put("ticket", authCore.getTicket());
        params.put("roomId", String.valueOf(roomInfo.getRoomId()));
        params.put("pageNum", "1");
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        HttpClient.getInstance().get(UriProvider.getRoomOnlineList(), params,
                new HttpClient.ResponseCallback<ServiceResult<List<IMChatRoomMember>>>() {
                    @Override
                    public void onResponse(ServiceResult<List<IMChatRoomMember>> response) {
                        if (!isAdded()) {
                            return;
                        }
                        if (response == null || !response.isSuccess()) {
                            emptyText.setText(response == null ? "加载失败" : response.getMessage());
                            return;
                        }
                        List<IMChatRoomMember> members = response.getData();
                        adapter.setNewData(members);
                        int count = members == null ? 0 : members.size();
                        titleText.setText("在线用户 " + count);
                        emptyText.setText("暂无在线用户");
                        emptyText.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        if (isAdded()) {
                            emptyText.setText("网络异常，请重试");
                        }
                    }
                });
    }

    private void showMember(IMChatRoomMember member) {
        if (member == null || getContext() == null) {
            return;
        }
        new ContributionDetailDialog(getContext(), AccountUtils.toUid(member.getAccount())).show();
    }

    /** Rows of the room's members, the owner and admins marked where the action button would be. */
    private static class MemberAdapter extends BaseQuickAdapter<IMChatRoomMember, BaseViewHolder> {

        MemberAdapter() {
            super(R.layout.item_cp_mic_in_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, IMChatRoomMember item) {
            ImageLoader2.loadAvatar(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_avatar),
                    R.drawable.ic_default_avatar);
            String role = AvRoomDataManager.get().isRoomOwner(item.getAccount()) ? "房主"
                    : AvRoomDataManager.get().isRoomAdmin(item.getAccount()) ? "管理员" : "";
            helper.setText(R.id.tv_name, item.getNick())
                    .setText(R.id.tv_user_id, "id:" + item.getAccount())
                    .setImageResource(R.id.iv_gender, item.getGender() == 1 ? R.drawable.icon_man : R.drawable.icon_woman)
                    .setText(R.id.btn_up, role)
                    .setGone(R.id.btn_up, !role.isEmpty());
        }
    }
}
