/*
 * Binds red-packet record rows from the item's RedBagInfo. Each row shows a fixed reward label,
 * the amount with a plus sign and a yuan suffix, and the creation time down to the second.
 */
package com.talvevex.twxq.ui.me.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.RedBagInfo;
import com.pelridor.xchat_framework.util.util.DateFormatUtils;

public class RedBagBillsAdapter extends BillBaseAdapter {

    /**
     * Passes null data to the base adapter, so the rows must be supplied later.
     */
    protected RedBagBillsAdapter() {
        super(null);
    }

    @Override
    public void convertContent(BaseViewHolder helper, BillItemEntity billItem) {
        RedBagInfo info = billItem.mRedBagInfo;
        if (info == null) {
            return;
        }

        // A packet of 5 shows as "+5元". Unlike the other bill adapters, the time comes from
        // createTime rather than getRecordTime.
        helper.setText(R.id.tv_gold, "邀请奖励")
                .setText(R.id.tv_money, "+" + info.getPacketNum() + "元")
                .setText(R.id.tv_charge_time, DateFormatUtils.format(info.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
    }
}
