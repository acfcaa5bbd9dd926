package com.talvevex.twxq.room.avroom.activity;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.bean.IMChatRoomMember;

/**
 * Rows of room members (avatar, nick, id, gender) with one action button (its text given; empty
 * hides it), the same rows as the mic queue's, for the room's admin list and the list to put
 * someone on a mic.
 */
class RoomMemberAdapter extends BaseQuickAdapter<IMChatRoomMember, BaseViewHolder> {

    private final String actionText;

    RoomMemberAdapter(String actionText) {
        super(R.layout.item_cp_mic_in_list);
        this.actionText = actionText;
    }

    @Override
    protected void convert(BaseViewHolder helper, IMChatRoomMember item) {
        ImageLoader2.loadAvatar(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_avatar),
                R.drawable.ic_default_avatar);
        helper.setText(R.id.tv_name, item.getNick())
                .setText(R.id.tv_user_id, "id:" + item.getAccount())
                .setImageResource(R.id.iv_gender, item.getGender() == 1 ? R.drawable.icon_man : R.drawable.icon_woman)
                .setText(R.id.btn_up, actionText)
                .setGone(R.id.btn_up, actionText != null && !actionText.isEmpty())
                .addOnClickListener(R.id.btn_up);
    }
}
