/*
 * Binds a seven-day sign-in cell that shows a signed icon once claimed, and otherwise either a
 * coin amount or, on the last day, a gift picture.
 */
package com.talvevex.twxq.ui.sign.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.mengcoin.MengCoinBean;

public class TaskCenterSignInAdapterOld extends BaseQuickAdapter<MengCoinBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, MengCoinBean item) {
        bindTaskCenterDayOld(helper, item);
    }


    protected void bindTaskCenterDayOld(BaseViewHolder holder, MengCoinBean item) {
        int position = holder.getLayoutPosition();
        holder.setText(R.id.tv_day, "第" + (position + 1) + "天");

        ImageView imageView = holder.getView(R.id.iv);
        ImageView ivGift = holder.getView(R.id.iv_gift);
        TextView textView = holder.getView(R.id.tv);
        // Status 3 shows only the signed icon; the text and gift views are hidden so nothing from
        // a recycled cell remains.
        if (item.getMissionStatus() == 3) {
            //3 已领取
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            ivGift.setVisibility(View.GONE);
        } else {
            // The seventh cell (position 6) loads the item's picture into the gift view, falling
            // back to ic_give_gift, and clears the text so only its background shows.
            if (position == 6) {
                ivGift.setVisibility(View.VISIBLE);
                ImageLoader2.loadImageWithDefault(mContext, item.getPicUrl(), ivGift, R.drawable.ic_give_gift);
                imageView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setBackgroundResource(R.drawable.shape_f5f5f5_5dp);
                textView.setText("");
            } else {
                textView.setVisibility(View.VISIBLE);
                // The coin amount is cast to int, so 5.0 shows as "+5" and any fraction is
                // dropped.
                textView.setText("+" + (int) item.getMcoinAmount());
                textView.setBackgroundResource(R.drawable.shape_f5f5f5_5dp);
                ivGift.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);

            }
        }
    }

    protected TaskCenterSignInAdapterOld() {
        super(0);
    }

}
