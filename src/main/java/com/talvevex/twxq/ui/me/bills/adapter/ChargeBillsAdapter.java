/*
 * Binds recharge bill rows. Each bill row reads the item's charge ExpendInfo and shows the amount
 * text, the gold gained and the recharge time.
 */
package com.talvevex.twxq.ui.me.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.twxq.R;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.ExpendInfo;
import com.pelridor.xchat_framework.util.util.DateFormatUtils;

import java.util.List;

/**
 * 充值账单
 */
public class ChargeBillsAdapter extends BillBaseAdapter {


    public ChargeBillsAdapter(List<BillItemEntity> data) {
        super(data);
        // Registers the layout for bill rows. The base constructor has already registered the date
        // heading.
        addItemType(2, R.layout.list_charge_bills_item);
    }

    @Override
    public void convertContent(BaseViewHolder helper, BillItemEntity billItem) {
        ExpendInfo info = billItem.mChargeExpendInfo;
        // The row is left unbound when the item carries no charge info.
        if (info == null) {
            return;
        }

        // Gold gets an explicit plus sign, so 100 shows as "+100". The time is shown as month,
        // day, hour and minute.
        helper.setText(R.id.tv_money, info.getShowStr())
                .setText(R.id.tv_gold, "+" + info.getGoldNum())
                .setText(R.id.tv_charge_time, DateFormatUtils.format(info.getRecordTime(), "MM月dd日 HH:mm"));
    }
}
