/*
 * Binds the seven-day sign-in strip in a dialog, where each cell is styled from its list position
 * and claim status.
 */
package com.talvevex.twxq.ui.sign.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.pelridor.xchat_core.mengcoin.MengCoinBean;

import java.util.List;

public class SignInAdapter extends BaseQuickAdapter<MengCoinBean, BaseViewHolder> {

    public SignInAdapter(List<MengCoinBean> data) {
        super(R.layout.item_sign_in, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MengCoinBean item) {
        bindSignInDay(helper, item);
    }

    protected void bindSignInDay(BaseViewHolder holder, MengCoinBean item) {
        // The layout position gives the day: position 0 is day 1, so position 2 shows "3天".
        int position = holder.getLayoutPosition();
        ImageView ivGift = (ImageView) holder.getView(R.id.iv);
        TextView tv = (TextView) holder.getView(R.id.tv);
        // Position 6 is the seventh and last cell, which shows a gift icon instead of a day label;
        // its picture depends on whether status is 3.
        if (position == 6) {
            ivGift.setVisibility(View.VISIBLE);
            tv.setVisibility(View.GONE);
            ivGift.setImageResource(item.getMissionStatus() == 3 ?
                    R.drawable.sign_in_dialog_ic_gift : R.drawable.sign_in_dialog_ic_gift_un);
        } else {
            ivGift.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
            tv.setText((position + 1) + "天");
            // Status 3 colours the day label as signed; any other status uses the grey colour.
            if (item.getMissionStatus() == 3) {
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.color_8D31EC));
            } else {
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.color_d0d0d0));
            }
        }
    }
}
