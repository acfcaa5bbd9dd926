/*
 * Binds gift-income rows from the item's gift IncomeInfo. Each row shows the gift picture and
 * name, the sender, the receiver, the diamonds gained and the time. A mode flag, set through
 * setMode, decides the visibility of the receiver line and the rate description.
 */
package com.talvevex.twxq.ui.me.bills.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.IncomeInfo;
import com.pelridor.xchat_framework.util.util.DateFormatUtils;

import java.util.List;

/**
 * 收礼收入
 */
public class GiftIncomeAdapter extends BillBaseAdapter {

    /**
     * Defaults to 0 and is read on every bind. Changing it affects only rows bound afterwards
     * unless the list is refreshed.
     */
    private int mode;

    public GiftIncomeAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_income_gift_item);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void convertContent(BaseViewHolder helper, BillItemEntity billItem) {
        final IncomeInfo info = billItem.mGiftInComeInfo;
        if (info == null) {
            return;
        }
        ImageView gift_image = helper.getView(R.id.iv_gift);

        ImageLoader2.loadImage(mContext, info.getGiftPic(), gift_image);

        // The receiver is the user's nickname and the sender is the target's nickname. Diamonds
        // are shown with a plus sign, so 15 shows as "+15".
        helper.setText(R.id.tv_gift_name, info.getGiftName())
                .setText(R.id.tv_receive_name, "收礼人：" + info.getUserNick())
                .setText(R.id.tv_send_name, "送礼人: " + info.getTargetNick())
                .setText(R.id.tv_gift_income, "+" + info.getDiamondNum())
                .setText(R.id.tv_date, DateFormatUtils.format(info.getRecordTime(), "MM月dd日 HH:mm"));

        // Mode 0 and any other value give the two views opposite visibility settings. The receiver
        // line and the rate description always share the same setting.
        if (mode == 0) {
            helper.setGone(R.id.tv_receive_name, false).setGone(R.id.tv_rate_desc, false);
        } else {
            helper.setGone(R.id.tv_receive_name, true).setGone(R.id.tv_rate_desc, true);
        }
    }
}
