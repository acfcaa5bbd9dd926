/*
 * Binds followed users into cards with name, ID, avatar and a background chosen by gender, plus an
 * in-room indicator showing an online count. The indicator appears only when all four conditions
 * hold: the user's room entry exists, the item is valid, the room has more than zero people
 * online, and the room's uid equals the user's uid. Otherwise both indicator views are hidden.
 */
package com.talvevex.twxq.ui.home.adpater;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.user.bean.AttentionInfo;

public class HomeAttentionAdapter extends BaseQuickAdapter<AttentionInfo, BaseViewHolder> {
    public HomeAttentionAdapter() {
        super(R.layout.item_home_attention);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AttentionInfo bean) {
        bindAttention(baseViewHolder, bean);
    }

    protected void bindAttention(BaseViewHolder helper, AttentionInfo bean) {
        if (bean.getGender() == 1) {
            helper.setBackgroundRes(R.id.rl_main, R.drawable.shape_e4eeff_15dp);
        } else {
            helper.setBackgroundRes(R.id.rl_main, R.drawable.shape_ffe8f0_15dp);
        }
        helper.setText(R.id.tv_name, bean.getNick()).setText(R.id.tv_id, "ID: " + bean.getErbanNo());
        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        ImageLoader2.loadAvatar(mContext, bean.getAvatar(), ivAvatar);
        // Every path sets the indicator's visibility, because recycled holders would otherwise
        // keep a previous user's online state. In setGone, true means visible and false means
        // gone.
        if (bean.getUserInRoom() != null) {
            if (bean.isValid() && bean.getUserInRoom().getOnlineNum() > 0 && bean.getUid() == bean.getUserInRoom().getUid()) {
                helper.setGone(R.id.iv_valid, true).setGone(R.id.ll_online, true)
                        .setText(R.id.count, bean.getUserInRoom().getOnlineNum() + "");
                ImageView ivOnline = helper.getView(R.id.iv);
                ImageLoader2.loadDrawableRes(mContext, R.drawable.ic_new_online, ivOnline);
            } else {
                helper.setGone(R.id.iv_valid, false).setGone(R.id.ll_online, false);
            }
        } else {
            helper.setGone(R.id.iv_valid, false).setGone(R.id.ll_online, false);
        }

    }

}
