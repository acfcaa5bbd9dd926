/*
 * Binds recommended users into cards with avatar, name, ID, a background chosen by gender, and a
 * follow button whose text, color and background reflect isFan. Items are untyped, so convert
 * casts each one to AttentionInfo, and any other type fails with ClassCastException. The button
 * tap is not handled here; it is registered as a child click so the adapter's child-click listener
 * receives it.
 */
package com.talvevex.twxq.ui.home.adpater;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.user.bean.AttentionInfo;

public class HomeAttentionRecommendAdapter extends BaseQuickAdapter {
    protected HomeAttentionRecommendAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindRecommend(baseViewHolder, (AttentionInfo) o);
    }

    protected void bindRecommend(BaseViewHolder helper, AttentionInfo item) {
        if (item.getGender() == 1) {
            helper.setBackgroundRes(R.id.rl_item, R.drawable.shape_e4eeff_15dp);
        } else {
            helper.setBackgroundRes(R.id.rl_item, R.drawable.shape_ffe8f0_15dp);
        }
        ImageView ivAvatar = helper.getView(R.id.iv_room_pic);
        ImageLoader2.loadAvatar(mContext, item.getAvatar(), ivAvatar);
        helper.setText(R.id.tv_room_title, item.getNick()).setText(R.id.tv_id, "ID: " + item.getErbanNo());
        // Both branches set text, color and background together, so a recycled button never mixes
        // the followed and unfollowed styles.
        boolean isFan = item.isFan();
        if (isFan) {//已关注
            helper.setText(R.id.room_attention, "已关注");
            helper.setTextColor(R.id.room_attention, mContext.getResources().getColor(R.color.color_A491FE));
            helper.setBackgroundRes(R.id.room_attention, R.drawable.kuang_home_had_attention_btn);
        } else {//未关注
            helper.setText(R.id.room_attention, "关注");
            helper.setTextColor(R.id.room_attention, mContext.getResources().getColor(R.color.white));
            helper.setBackgroundRes(R.id.room_attention, R.drawable.shape_home_attention_btn);
        }

        helper.addOnClickListener(R.id.room_attention);
    }
}
