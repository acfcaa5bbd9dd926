package com.talvevex.twxq.room.avroom.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseActivity;
import com.talvevex.twxq.ui.message.mediator.FansListLoader;
import com.talvevex.twxq.utils.ImageLoader2;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.pelridor.xchat_core.im.custom.bean.ShareFansAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.FansInfo;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;

/**
 * 邀请粉丝
 * The user's fans, a page at a time; 邀请 sends the fan a private invitation to the current room
 * (ShareFansAttachment), which the fan taps to come in.
 */
public class ShareFansActivity extends BaseActivity implements FansListLoader.Screen {

    private FansAdapter adapter;
    private RecyclerView recyclerView;
    private FansListLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            finish();
            return;
        }
        recyclerView = ListScreen.setUp(this, "邀请粉丝");
        adapter = new FansAdapter();
        adapter.setOnItemChildClickListener((a, view, position) -> invite(adapter.getItem(position)));
        loader = new FansListLoader(adapter, this);
        adapter.setOnLoadMoreListener(() -> loader.loadMore(), recyclerView);
        recyclerView.setAdapter(adapter);
        showLoading();
        loader.load(1);
    }

    @Override
    public void onReloadData() {
        showLoading();
        loader.load(1);
    }

    /** Sends fan a private invitation to the current room, from the user. */
    private void invite(FansInfo fan) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (fan == null || roomInfo == null) {
            return;
        }
        UserInfo me = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        String nick = me == null ? "" : me.getNick();
        ShareFansAttachment attachment = new ShareFansAttachment(roomInfo.getUid(), nick, me == null ? "" : me.getAvatar());
        IMMessage message = MessageBuilder.createCustomMessage(String.valueOf(fan.getUid()), SessionTypeEnum.P2P,
                nick + "邀请你进入房间", attachment);
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                toast(code == 200 ? "邀请已发送" : "邀请发送失败");
            }
        });
    }

    private static class FansAdapter extends BaseQuickAdapter<FansInfo, BaseViewHolder> {

        FansAdapter() {
            super(R.layout.list_item_share_fans);
        }

        @Override
        protected void convert(BaseViewHolder helper, FansInfo item) {
            helper.setText(R.id.tv_item_name, item.getNick())
                    .setText(R.id.bu_invite, "邀请")
                    .setImageResource(R.id.iv_new_user_item_sex, item.getGender() == 1 ? R.drawable.icon_man : R.drawable.icon_woman)
                    .addOnClickListener(R.id.bu_invite);
            ImageLoader2.loadAvatar(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.imageView),
                    R.drawable.ic_default_avatar);
        }
    }
}
