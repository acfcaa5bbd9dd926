/*
 * Binds gift-spending rows from the item's gift ExpendInfo. Each row shows the gold spent with a
 * minus sign, the recipient, the gift name, the time and the gift picture.
 */
package com.talvevex.twxq.ui.me.bills.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.ExpendInfo;
import com.pelridor.xchat_framework.util.util.DateFormatUtils;

import java.util.List;

/**
 * 送礼支出
 */
public class GiftExpendAdapter extends BillBaseAdapter {


    public GiftExpendAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_expend_gift_item);
    }

    @Override
    public void convertContent(BaseViewHolder helper, BillItemEntity billItem) {
        ExpendInfo info = billItem.mGiftExpendInfo;
        if (info == null) {
            return;
        }
        // Gold spent is shown negative, so 20 shows as "-20". The gift name goes into the
        // tv_user_name view, and the recipient's nickname goes into tv_send_name.
        helper.setText(R.id.tv_gift_income, "-" + info.getGoldNum())
                .setText(R.id.tv_send_name, "收礼人: " + info.getTargetNick())
                .setText(R.id.tv_user_name, info.getGiftName())
                .setText(R.id.gift_date, DateFormatUtils.format(info.getRecordTime(), "MM月dd日 HH:mm"));
        ImageView iv_gift = helper.getView(R.id.img_avatar);
        // The gift picture, not an avatar, is loaded into the view with id img_avatar.
        ImageLoader2.loadImage(mContext, info.getGiftPic(), iv_gift);


    }
}
