package com.talvevex.twxq.room.gift.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.gift.GiftInfo;

import java.util.List;

/**
 * One page of the gift panel: each gift's picture, name and gold price, the count the user holds
 * of it (the backpack), and the selected gift marked.
 */
public class GiftAdapter extends BaseQuickAdapter<GiftInfo, BaseViewHolder> {

    private static final int COLOR_SELECTED = 0x337550FF;

    public GiftAdapter(int layoutResId, List<GiftInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftInfo item) {
        ImageLoader2.loadImage(mContext, item.getGiftUrl(), (ImageView) helper.getView(R.id.iv_gift));
        helper.setText(R.id.tv_gift_name, item.getGiftName())
                .setText(R.id.tv_money, String.valueOf(item.getGoldPrice()))
                .setText(R.id.tv_num, "x" + item.getUserGiftPurseNum())
                .setGone(R.id.tv_num, item.getUserGiftPurseNum() > 0);
        helper.itemView.setSelected(item.isSelected());
        helper.itemView.setBackgroundColor(item.isSelected() ? COLOR_SELECTED : Color.TRANSPARENT);
    }
}
