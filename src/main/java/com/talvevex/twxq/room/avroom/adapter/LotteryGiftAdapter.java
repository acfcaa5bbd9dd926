/*
 * Shows egg gift results as rows of an icon and an "X" plus the count. It creates its own
 * ViewHolder, whose view fields ButterKnife fills. It also keeps the context of the most recently
 * created holder's view for loading images.
 */
package com.talvevex.twxq.room.avroom.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.gift.EggGiftInfo;

public class LotteryGiftAdapter extends BaseQuickAdapter {

    private Context context;

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // The context is saved here because bindGift needs one to load images, and holders are
        // created before any of them is bound.
        context = view.getContext();
        return new ViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindGift((ViewHolder) holder, (EggGiftInfo) item);
    }

    public class ViewHolder extends BaseViewHolder {

        /**
         * These fields are not private so the binding class in the same package can assign them.
         */
        ImageView ivGiftIcon;

        TextView tvGiftInfo;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    protected void bindGift(ViewHolder holder, EggGiftInfo eggGiftInfo) {
        ImageLoader2.loadImage(context, eggGiftInfo.getPicUrl(), holder.ivGiftIcon);
        // A gift number of 5 shows as "X5".
        holder.tvGiftInfo.setText("X" + eggGiftInfo.getGiftNum());
    }

    protected LotteryGiftAdapter() {
        super(0);
    }
}
