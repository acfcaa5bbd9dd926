/*
 * Binds each blocked-user row from a NimUserInfo: name, avatar, and a remove button registered as
 * a child click. A tap on the whole row is passed, with its position, to an optional
 * OnItemClickListener. The gender icon and ID number do not come from the NimUserInfo. They come
 * from the user core's cached UserInfo, looked up by parsing the account string as a long uid.
 */
package com.talvevex.twxq.ui.message.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.ImageLoader2;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

public class FriendBlackAdapter extends BaseQuickAdapter<NimUserInfo, BaseViewHolder> {
    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public FriendBlackAdapter() {
        super(R.layout.item_rv_friend_black_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, NimUserInfo item) {
        bindItem(helper, item);
    }

    /**
     * No null check here: item must be non-null and its account numeric, or Long.parseLong throws
     * NumberFormatException.
     */
    protected void bindItem(BaseViewHolder helper, NimUserInfo item) {

        helper.setText(R.id.mt_userName, item.getName())
                .addOnClickListener(R.id.remove);
        final ImageView imageView = helper.getView(R.id.imageView);
        ImageLoader2.loadImage(mContext, item.getAvatar(), imageView);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getLayoutPosition is read when the tap happens, not when the row was bound,
                    // so inserts or removals above the row do not leave a stale position.
                    listener.onItemClick(helper.getLayoutPosition(), item);
                }
            }
        });
        UserInfo cacheUserInfoByUid = CoreManager2.getCore(IUserCore.class).getCacheUserInfoByUid(Long.parseLong((item.getAccount())), true);
        ImageView gender = helper.getView(R.id.iv_gender);
        if (cacheUserInfoByUid != null) {
            if (cacheUserInfoByUid.getGender() == 1) {
                gender.setBackgroundResource(R.drawable.ic_msg_boy);
            } else {
                gender.setBackgroundResource(R.drawable.ic_msg_girl);
            }
            helper.setText(R.id.tv_user_id, "ID:" + cacheUserInfoByUid.getErbanNo());
            gender.setVisibility(View.VISIBLE);
        } else {
            helper.setText(R.id.tv_user_id, "");
            gender.setVisibility(View.GONE);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, NimUserInfo item);
    }
}
