/*
 * Binds one NIM user per row: the name, a sex icon chosen by gender, the avatar, and a button
 * whose label depends on the type given at construction. Taps on that button are registered as
 * child clicks in convert and reach the handler set in the constructor, which passes the row's
 * user to the public listener when one is set.
 */
package com.talvevex.twxq.ui.me.shopping.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.ImageLoader2;

/**
 * My friends to give a dress-up to: each row's button picks that friend for the listener.
 */
public class FriendListGiftAdapter extends BaseQuickAdapter<NimUserInfo, BaseViewHolder> {

    /** The row type whose button gives (赠送). */
    private static final int TYPE_GIVE = 2;

    public OnFriendClickListener listener;
    private final int type;

    public FriendListGiftAdapter(int layoutResId, int type) {
        super(layoutResId);
        this.type = type;
        setOnItemChildClickListener((adapter, view, position) -> {
            // Only child clicks on the button are forwarded, and only while a listener is set; the
            // user is looked up by position in the adapter's current data.
            if (view.getId() == R.id.bu_invite && listener != null) {
                listener.onFriendClick(getData().get(position));
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, NimUserInfo item) {
        // Any gender other than MALE, including an unknown one, gets the woman icon.
        boolean male = item.getGenderEnum() == GenderEnum.MALE;
        helper.setText(R.id.tv_item_name, item.getName())
                .setText(R.id.bu_invite, type == TYPE_GIVE ? "赠送" : "邀请")
                .setImageResource(R.id.iv_new_user_item_sex, male ? R.drawable.icon_man : R.drawable.icon_woman)
                .addOnClickListener(R.id.bu_invite);
        ImageLoader2.loadAvatar(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.imageView),
                R.drawable.ic_default_avatar);
    }

    public interface OnFriendClickListener {
        void onFriendClick(NimUserInfo userInfo);
    }
}
